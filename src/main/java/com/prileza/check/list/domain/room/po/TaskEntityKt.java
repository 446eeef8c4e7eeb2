/*
 * Turns a task's optional due time in milliseconds into a display label, or returns null when no
 * time is set.
 */
package com.prileza.check.list.domain.room.po;

import app.util.CalendarUtils;
import app.util.StringUtilKt;


import org.jetbrains.annotations.Nullable;

public final class TaskEntityKt {
   @Nullable
   public static final String getTaskFullTimeLabel(@Nullable Long time, boolean enable) {
      if (time == null) {
         return null;
      } else {
         String timeLabel;
         final var nowTime = CalendarUtils.nowMillis();
         // A time equal to now counts as not yet passed.
         final var timeExceeded = nowTime > time;
         final var equalsYear = StringUtilKt.isSameYear(time, nowTime, kotlinx.datetime.TimeZone.Companion.currentSystemDefault());
         final var emojiPrefix = !timeExceeded ? "🗓️" : "";
         // The year is dropped from the pattern when the time falls in the current year, compared
         // in the system default time zone.
         if (equalsYear) {
            timeLabel = StringUtilKt.formatDate(time, "MM月dd日 HH:mm");
         } else {
            timeLabel = StringUtilKt.formatDate(time, "yyyy年 MM月dd日 HH:mm");
         }

         // With enable false, or once the time has passed, only the date is returned. Otherwise
         // the calendar emoji goes in front and the remaining time from formatTimeUntil is
         // appended.
         return !enable ? timeLabel : (!timeExceeded ? emojiPrefix + " " + timeLabel + " | ⏰ " + StringUtilKt.formatTimeUntil(time) : timeLabel);
      }
   }
}
