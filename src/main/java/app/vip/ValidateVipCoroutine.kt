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
        val days = msg.toDouble()
        messageState.onSuccess("🎊 验证成功～")
        // Zero days is a normal answer, shown as a dialog rather than an error.
        if (days == 0.0) {
            dialogState.requestResult(
                content = "😥 今天已经不可以再获取会员体验天数，请明天再来～",
                textOk = "了解",
                showCancel = false,
            )
        } else {
            // 显示结果
            dialogState.requestResult(
                content = "🎉 已免费获得${days}天会员～",
                textOk = "收到",
                showCancel = false,
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Falls back to fixed text when the exception carries no message.
        messageState.onError(e.message ?: "验证失败～")
    }

}
