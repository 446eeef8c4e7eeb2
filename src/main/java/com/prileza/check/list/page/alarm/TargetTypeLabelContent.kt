/*
 * Shows the label of the AlarmTargetType whose value equals the alarm's type.
 */
package com.prileza.check.list.page.alarm

import app.account.page.AccountContentText
import androidx.compose.runtime.Composable
import com.prileza.check.list.domain.room.po.AlarmTargetType

class TargetTypeLabelContent(private val state: AlarmDialogState) {
    @Composable
    fun LabelContent() {
        // No alarm content or no matching entry gives the 未选择 fallback.
        val targetType = AlarmTargetType.entries.find { it.value == state.alarmContent.value?.type }?.label ?: "未选择"
        AccountContentText(targetType)
    }
}
