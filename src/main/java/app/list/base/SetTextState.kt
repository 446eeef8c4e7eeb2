/*
 * Drives a single-line text dialog: request copies its arguments into Compose state, sets loading
 * to show the dialog, and suspends until a value is emitted on resultChannel. The first value
 * emitted is returned, with null meaning cancel. The emitter must emit while request is waiting,
 * because the shared flow has no replay and a value emitted with no collector is dropped.
 */
package app.list.base

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * 设置或者重命名对话框状态管理
 */
class SetTextState {
    val loading = mutableStateOf(false) // 当前是否是展示的状态
    val maxLength = mutableStateOf(24) // 支持的长度
    val title = mutableStateOf("") // 标题
    val placeholder = mutableStateOf("") // 提示语
    val confirmLabel = mutableStateOf("") // 确认按钮文字
    val errorMessage = mutableStateOf("") // 错误信息
    val allowEmpty = mutableStateOf(false) // 是否允许空，默认不允许
    val textField = mutableStateOf(TextFieldValue(""))

    val resultChannel = MutableSharedFlow<String?>() // 结果通道，null 表示取消

    /**
     * 向对话框请求给定原名才能单行文本的结果
     */
    suspend fun request(
        text: String,
        maxLength: Int = 24, // 支持的长度
        allowEmpty: Boolean = false, // 是否允许空，默认不允许
        title: String = "设置名称", // 标题
        placeholder: String = "请输入名称..", // 提示语
        confirmLabel: String = "保存", // 确认按钮文字
        errorMessage: String = "\uD83D\uDE35\u200D\uD83D\uDCAB 名称不能超过${maxLength}个字符！", // 错误信息
    ): String? {
        this.maxLength.value = maxLength
        this.title.value = title
        this.placeholder.value = placeholder
        this.confirmLabel.value = confirmLabel
        this.errorMessage.value = errorMessage
        this.allowEmpty.value = allowEmpty
        // Places the cursor at the end of the text; for "abc" the range is TextRange(3).
        this.textField.value = TextFieldValue(text, TextRange(text.length))
        // 展示对话框
        loading.value = true
        try {
            // 返回结果
            return resultChannel.first()
        } finally {
            // Runs on a result and on cancellation alike, so the dialog always hides when request
            // ends.
            loading.value = false
        }
    }
}
