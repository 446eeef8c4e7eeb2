/*
 * Shows the payment sheet, suspends until a non-null selection lands in the shared flow, then
 * clears the flow and hides the sheet before returning the chosen method.
 */
package app.vip

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile

/**
 * 支付方式选择状态：通过 suspend request 拉起底部弹窗，等到选择结果写入后返回支付类型。
 */
class VipSelectPaymentSheetState {
    val sheetVisible: MutableState<Boolean> = mutableStateOf(false) // 底部支付方式选择弹窗可见状态

    val pendingRequest: MutableStateFlow<PaymentSelection?> = MutableStateFlow(null) // 待返回的支付方式选择结果

    /**
     * 弹出支付类型选择，挂起直到有选择结果
     */
    suspend fun requestPaymentType(): PaymentMethod? {
        sheetVisible.value = true
        // Completes at the first non-null value, immediately if one is already pending.
        pendingRequest.takeWhile { it == null }.collect { }
        val result = pendingRequest.value
        // Reset so the next request waits anew.
        pendingRequest.value = null
        sheetVisible.value = false
        return result!!.result
    }
}
