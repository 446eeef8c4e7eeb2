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
