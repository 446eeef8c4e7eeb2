package com.prileza.check.list.domain.room.po;

import app.util.CalendarUtils;
import app.util.StringUtilKt;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(
   d1 = {"\0\u0016\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\u001a\u001f\u0010\0\u001a\u0004\u0018\u00010\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\u0007"},
   d2 = {"getTaskFullTimeLabel", "", "time", "", "enable", "", "(Ljava/lang/Long;Z)Ljava/lang/String;", "composeApp_huaweiRelease"},
   k = 2,
   mv = {2, 1, 0},
   xi = 48
)
public final class TaskEntityKt {
   @Nullable
   public static final String getTaskFullTimeLabel(@Nullable Long time, boolean enable) {
      if (time == null) {
         return null;
      } else {
         String timeLabel;
         final var nowTime = CalendarUtils.nowMillis();
         final var timeExceeded = nowTime > time;
         final var equalsYear = StringUtilKt.isSameYear$default(time, nowTime, null, 4, null);
         final var emojiPrefix = !timeExceeded ? "🗓️" : "";
         if (equalsYear) {
            timeLabel = StringUtilKt.formatDate(time, "MM月dd日 HH:mm");
         } else {
            timeLabel = StringUtilKt.formatDate(time, "yyyy年 MM月dd日 HH:mm");
         }

         return !enable ? timeLabel : (!timeExceeded ? emojiPrefix + " " + timeLabel + " | ⏰ " + StringUtilKt.formatTimeUntil(time) : timeLabel);
      }
   }
}
