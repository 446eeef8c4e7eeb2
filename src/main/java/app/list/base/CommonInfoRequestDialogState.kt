/*
 * Shows a one-button info dialog and suspends show until a non-null value is written to
 * resultFlow, then resets it and hides the dialog.
 */
package app.list.base

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile

class CommonInfoRequestDialogState {
    val visible = mutableStateOf(false)
    val title = mutableStateOf("提示")
    val message = mutableStateOf("👋 确认退出当前账号吗？")
    val buttonText = mutableStateOf("👌 收到")
    val resultFlow = MutableStateFlow<Boolean?>(value = null)

    suspend fun show(
        title: String = "提示",
        message: String,
        buttonText: String = "👌 收到",
    ) {
        this.title.value = title
        this.message.value = message
        this.buttonText.value = buttonText
        visible.value = true
        // 等待结果写入
        resultFlow.takeWhile { it == null }.collectLatest { }
        // Resetting to null lets the next show call wait again instead of finishing at once.
        resultFlow.value = null // 重置
        visible.value = false
    }
}
