/*
 * Drives a confirm dialog from a coroutine: requestResult fills the dialog's text fields, shows
 * it, and suspends until a Boolean is emitted on resultChannel.
 */
package app.list.base

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class CommonConfirmDialogState {
    val visible = mutableStateOf(false)
    val resultChannel = MutableSharedFlow<Boolean>()
    val title = mutableStateOf("提示")
    val message = mutableStateOf("👋 确认退出当前账号吗？")
    val cancelText = mutableStateOf("取消")
    val confirmText = mutableStateOf("退出登录")
    val cancelable = mutableStateOf(true)

    suspend fun requestResult(
        title: String = "提示",
        message: String = "👋 确认退出当前账号吗？",
        cancelText: String = "取消",
        confirmText: String = "退出登录",
        cancelable: Boolean = true,
    ): Boolean = run {
        this.title.value = title
        this.message.value = message
        this.cancelText.value = cancelText
        this.confirmText.value = confirmText
        this.cancelable.value = cancelable
        visible.value = true
        try {
            // With no replay, only a value emitted after this collector subscribes counts; the
            // finally hides the dialog even if the caller is cancelled.
            resultChannel.first()
        } finally {
            visible.value = false
        }
    }
}
