package com.prileza.check.list.domain.room.po;

import app.util.StringUtilKt;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   d1 = {"\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\u001a\u0010\u0010\0\u001a\u00020\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0001\u00a8\u0006\u0003"},
   d2 = {"getFolderEmojiName", "", "name", "composeApp_huaweiRelease"},
   k = 2,
   mv = {2, 1, 0},
   xi = 48
)
public final class FolderEntityKt {
   @NotNull
   public static final String getFolderEmojiName(@Nullable String name) {
      if (name == null) {
         name = "未命名";
      }

      return !StringUtilKt.containsEmoji(name) ? "📁 " + name : name;
   }
}
