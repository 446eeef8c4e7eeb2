package com.prileza.check.list.domain.room.po

/**
 * What an alarm points at. value is what AlarmEntity.targetType and the notification's "type"
 * extra hold; label is shown on the alarm page.
 */
enum class AlarmTargetType(val value: String, val label: String) {
    Check("Check", "清单"),
}
