/*
 * Clears focus, then opens the time picker seeded with the current notify time and flag, and
 * writes its answer back into state. A set result copies the date and alarm, a cancel clears both,
 * and a dismissal changes nothing.
 */
package app.task.sheet

import androidx.compose.ui.focus.FocusManager

suspend fun TaskSaveAction(
    focusManager: FocusManager,
    alarmEdit: CalendarTimePickerState,

    state: TaskCreateState,
) {
    // 清除焦点（如果有输入框）
    focusManager.clearFocus()
    
    when (val result = alarmEdit.request(state.notifyTime.value, state.notifyEnabled.value)) {
        is PickerResult.Set -> {
            // 设置通知时间
            state.notifyTime.value = result.date
            state.notifyEnabled.value = result.alarm
        }
        is PickerResult.Cancelled -> {
            // 取消后重置
            state.notifyTime.value = null
            state.notifyEnabled.value = false
        }
        is PickerResult.Dismissed -> {
            // 不做任何操作
        }
    }
}
