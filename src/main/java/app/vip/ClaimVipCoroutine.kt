/*
 * Redeems the code typed in a text field through the view model. Progress is shown through the
 * loading state, and the result appears in a dialog that cannot be cancelled.
 */
package app.vip

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.TextFieldValue

import com.prileza.check.list.page.vip.VipViewModel

import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState

suspend fun claimVip(
    focusManager: FocusManager,
    messageState: CommonLoadingState,
    model: VipViewModel,
    confirmDialogState: CommonConfirmDialogState,
    inputState: MutableState<TextFieldValue>
) {
    try {
        // Focus is cleared with force set to true before loading starts.
        focusManager.clearFocus(true)
        // 开始加载
        messageState.startLoading("🗺️ 正在领取..")
        val msg = model.redeemCode(inputState.value.text)
        // The returned text must parse as a number. For example, "3" becomes 3.0 and is shown as
        // 3.0 days, while non-numeric text throws into the catch.
        val days = msg.toDouble()
        messageState.onSuccess("🏙️ 领取成功～")
        // 显示结果
        confirmDialogState.requestResult(
            message = "🌠 成功领取${days}天会员～",
            confirmText = "收到",
            cancelable = false,
        )
        // 清空输入框
        inputState.value = TextFieldValue("")
    } catch (e: Exception) {
        e.printStackTrace()
        // On any failure, including parsing, the input text stays in place and the exception
        // message or a fallback is shown.
        messageState.onError(e.message ?: "领取失败！")
    }
}
