/*
 * Builds a folder's display name: a null name becomes the placeholder, and a folder emoji is
 * prefixed unless the name already contains an emoji.
 */
package com.prileza.check.list.domain.room.po;

import app.util.StringUtilKt;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FolderEntityKt {
   @NotNull
   public static final String getFolderEmojiName(@Nullable String name) {
      if (name == null) {
         name = "未命名";
      }

      return !StringUtilKt.containsEmoji(name) ? "📁 " + name : name;
   }
}
