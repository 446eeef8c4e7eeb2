/*
 * Asks the view model whether another record may be created. If so, it saves the record, stores
 * the new id in recordId, resets the form model and calls afterSave. Otherwise it reads the login
 * state, membership state and record limit from their flows and passes them, with three limit
 * messages and the dialog callbacks, to maxCountConfirmRequest. Exceptions in the save branch are
 * caught and shown as a toast instead of propagating.
 */
package com.prileza.check.list.page.detail

import com.prileza.check.list.base.maxCountConfirmRequest
import com.prileza.check.list.domain.room.po.CheckDetailModel
import kotlinx.coroutines.flow.first
import app.list.base.CommonConfirmDialogState
import app.list.base.showToast

suspend fun createRecord(
    model: DetailViewModel,
    checkDetailModel: CheckDetailModel,
    afterSave: () -> Unit,
    // 弹窗状态
    commonConfirmDialogState: CommonConfirmDialogState,
    // 点击确定
    onOK: () -> Unit,
    // 点击取消
    onCancel: () -> Unit
) {
    model.canCreateRecord().let { isOK ->
        when (isOK) {
            true -> {
                // If saveRecord throws, the id update, reset and afterSave steps are skipped, so
                // the form keeps its input; a null error message falls back to the fixed text.
                try {
                    // 添加数据
                    model.saveRecord().let {
                        model.recordId.value = it.id
                    }
                    showToast("\uD83D\uDC4D 保存成功！")
                    checkDetailModel.reset()
                    afterSave()
                } catch (err: Exception) {
                    err.printStackTrace()
                    val message = err.message
                    showToast(message ?: "\uD83D\uDE25 创建失败！")
                }
            }
            false -> {
                val isLogin = model.hasUserLogin.first()
                val isVip = model.isVip.first()
                val max = model.maxRecordCount.first()
                maxCountConfirmRequest(
                    isLogin,
                    isVip,
                    "\uD83E\uDD50 未登录仅支持创建${max}个检查单记录～",
                    "\uD83E\uDEBD 非会员仅支持创建${max}个检查单记录～",
                    "\uD83E\uDD12 目前仅支持创建${max}个检查单记录～",
                    commonConfirmDialogState,
                    onOK,
                    onCancel
                )
            }
        }
    }
}
