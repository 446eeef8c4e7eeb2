/*
 * Decides per platform how a VIP purchase starts. When PlatformFlags.isMacOrWindows() is true,
 * only an informational dialog is shown. Other non-Android platforms pass the selected item
 * straight to onSelect, and Android first waits for a payment type from the sheet.
 */
package app.vip

import androidx.compose.runtime.MutableState
import app.api.VipOrderItem
import app.list.base.CommonConfirmDialogState
import app.list.base.Platform
import app.list.base.PlatformFlags
import app.list.base.getPlatform
import app.list.base.showToast
import com.prileza.check.list.page.vip.VipViewModel

/**
 * 选中会员商品并在必要时弹出支付选择表。
 * 桌面端只提示在手机端购买；Android 端需先选定支付方式。
 */
class VipPurchaseCoroutine(
    private val dialog: CommonConfirmDialogState,
    private val selector: VipSelectPaymentSheetState,
    private val model: VipViewModel,
    private val onSelect: (VipOrderItem) -> Unit,
    private val state: MutableState<String?>
) {

    suspend fun run() {
        if (PlatformFlags.isMacOrWindows()) {
            dialog.requestResult("提示", "👋 请在手机端购买～", "取消", "了解", false)
            return
        }
        if (getPlatform() != Platform.Android) {
            findAndSelect(model, onSelect, state)
            return
        }
        val paymentType = selector.requestPaymentType()
        // A null payment type stops here, and onSelect is not called.
        if (paymentType == null) return
        findAndSelect(model, onSelect, state)
    }

    companion object {
        private fun findAndSelect(
            model: VipViewModel,
            onSelect: (VipOrderItem) -> Unit,
            state: MutableState<String?>
        ) {
            // Looks up the item whose productId matches the current selection; a null or unmatched
            // ID shows a toast instead of calling onSelect.
            val found = model.orderItems.firstOrNull { it.productId == state.value }
            if (found != null) {
                onSelect(found)
            } else {
                showToast("商品不存在！")
            }
        }
    }
}
