package com.prileza.check.list.page.alarm

import account.AccountContentText
import androidx.compose.runtime.Composable

class TargetTypeLabelContent(private val state: AlarmDialogState) {
    @Composable
    fun LabelContent() {
        // Falls back to the fixed placeholder when there is no content or no target type.
        val targetType = state.alarmContent.value?.targetType?.label ?: "未选择"
        AccountContentText(targetType)
    }
}
