package com.prileza.check.list.domain.room.po

import app.alarm.ui.RepeatRule
import app.util.nowMillis

/**
 * A one-time alarm whose notify time has passed will not ring again. A missing repeat type counts
 * as one-time and a missing notify time as 0.
 */
fun AlarmEntity.outOfDate(): Boolean =
    (repeatType ?: RepeatRule.Once.ordinal) == RepeatRule.Once.ordinal && (notifyTime ?: 0L) < nowMillis()
