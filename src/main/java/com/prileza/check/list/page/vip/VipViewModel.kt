package com.prileza.check.list.page.vip

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.api.AccountInfo
import app.api.VipOrderItem
import app.api.appxGetVipPurchaseOrder
import app.api.appxTryUserVip
import app.check.AnalyticsTracker
import app.check.UserUseCase
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class VipViewModel(
    private val userUseCase: UserUseCase,
    private val analyticsTracker: AnalyticsTracker,
) : ViewModel() {

    val loadingState = CommonLoadingState()

    val confirmState = CommonConfirmDialogState()

    val accountInfoFlow: Flow<AccountInfo?> = userUseCase.userInfo

    val isMemberFlow: Flow<Boolean> = userUseCase.isVip

    // The products the server sells, filled by refresh.
    val orderItems: SnapshotStateList<VipOrderItem> = userUseCase.products

    /**
     * Reloads the signed-in user (VIP state and expiry) and the product list.
     */
    suspend fun refresh() {
        userUseCase.fetchUserInfo()
        userUseCase.fetchAllProduct()
    }

    /**
     * Asks the server for the product's purchase order and reloads the user; answers whether the
     * user is a member now. Only the server can make a user a member.
     */
    suspend fun purchase(productId: String): Boolean {
        appxGetVipPurchaseOrder(productId)
        userUseCase.fetchUserInfo()
        return isMemberFlow.first()
    }

    /**
     * Reloads the user to see whether a paid VIP has arrived; when the user is still no member,
     * asks whether to contact us and calls onContact if so.
     */
    suspend fun checkUnarrivedVip(onContact: () -> Unit) {
        try {
            loadingState.startLoading("🔍 正在查询..")
            userUseCase.fetchUserInfo()
            if (isMemberFlow.first()) {
                loadingState.onSuccess("🎉 会员已到账～")
                return
            }
            loadingState.hideLoading()
            val contact = confirmState.requestResult(
                message = "😥 会员尚未到账，如已付款请联系我们～",
                confirmText = "联系我们",
            )
            if (contact) onContact()
        } catch (e: Exception) {
            e.printStackTrace()
            loadingState.onError(e.message ?: "查询失败～")
        }
    }

    /**
     * Redeems a code and answers the granted days as text; the user is reloaded afterwards.
     */
    suspend fun redeemCode(code: String): String {
        val days = userUseCase.getVipByRedemptionCode(code)
        userUseCase.fetchUserInfo()
        return days.toString()
    }

    /**
     * Asks the server for the free days a watched ad earns; 0 when none are left today.
     */
    suspend fun obtainFreeDays(): String {
        analyticsTracker.trackVipRewardsClick()
        val days = appxTryUserVip() ?: 0.0
        userUseCase.fetchUserInfo()
        return days.toString()
    }
}
