/*
 * Requests free trial days from the view model and shows the outcome in a dialog that cannot be
 * cancelled, with loading and error feedback.
 */
package app.vip

import com.prileza.check.list.page.vip.VipViewModel

import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState

suspend fun runValidateVip(
    messageState: CommonLoadingState,
    model: VipViewModel,
    dialogState: CommonConfirmDialogState
) {
    try {
        messageState.startLoading("🎁 正在验证..")
        val msg = model.obtainFreeDays()
        // A result of "0" parses to 0.0 and selects the "no more days today" dialog. Any other
        // number, such as "1", is shown as 1.0 days.
        val days = msg.toDouble()
        messageState.onSuccess("🎊 验证成功～")
        if (days == 0.0) {
            dialogState.requestResult(
                message = "😥 今天已经不可以再获取会员体验天数，请明天再来～",
                confirmText = "了解",
                cancelable = false,
            )
        } else {
            // 显示结果
            dialogState.requestResult(
                message = "🎉 已免费获得${days}天会员～",
                confirmText = "收到",
                cancelable = false,
            )
        }
    } catch (e: Exception) {
        // Non-numeric text also ends up here and is reported as an error.
        e.printStackTrace()
        messageState.onError(e.message ?: "验证失败～")
    }

}
