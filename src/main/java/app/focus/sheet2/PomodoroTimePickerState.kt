/*
 * Holds a duration picker's Compose state and suspends a caller until one minute value, or null,
 * arrives on a shared flow. request sets the title, choices and preselected minutes before it
 * raises pending.
 */
package app.focus.sheet2

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * 专注时间选择器的状态。
 * - 关键点 1：`pending` 标记是否有未完成的请求。
 * - 关键点 2：结果流用于把选择结果回传给上层。
 */
class PomodoroTimePickerState {
    // 默认时间选项：5 到 60 分钟，步长 5。
    private val timeOptions = (5..60 step 5).toList()

    // 默认时长与默认提示语。
    private val defaultMinutes = 25
    private val placeholder = "请选择时间"

    // 当前是否有一个未完成的时间选择请求。
    val pending = mutableStateOf(false)

    // 上层向此流发送选中的时长，request 只取下一个结果。
    val results = MutableSharedFlow<Int?>()

    // 当前展示的选项集合与选中的时长。
    val options = mutableStateOf(timeOptions)
    val selected = mutableStateOf(defaultMinutes)

    // 当前展示的标题文本。
    val title = mutableStateOf(placeholder)

    /**
     * Omitted arguments fall back to 25 minutes, the placeholder title and the twelve options 5,
     * 10, … 60.
     */
    suspend fun request(
        text: String = placeholder,
        choices: List<Int> = timeOptions,
        minutes: Int = defaultMinutes,
    ): Int? {
        options.value = choices
        selected.value = minutes
        title.value = text
        pending.value = true
        try {
            // The flow has no replay, so a value emitted before this subscription starts is lost.
            return results.first()
        } finally {
            pending.value = false
        }
    }
}
