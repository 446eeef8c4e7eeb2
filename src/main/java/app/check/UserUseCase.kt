package app.check

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.ImageBitmap
import app.alarm.AppleReceiptRepo
import app.alarm.UserRepository
import app.api.AccountInfo
import app.api.AccountUiState
import app.api.ReceiptResult
import app.api.ThirdPartyAccount
import app.api.UpdatePasswordRequest
import app.api.VipOrderItem
import app.api.appxAttachThirdParty
import app.api.appxDeleteBySelf
import app.api.appxDetachThirdParty
import app.api.appxGetUserInfo
import app.api.appxGetUserVipProduct
import app.api.appxGetVipByRedemptionCode
import app.api.appxQueryUserAccountInfo
import app.api.appxUpdatePassword
import app.api.appxUpdateUserAvatar
import app.api.appxUpdateUserNickName
import app.api.appxValidateAppleReceipt
import app.image.toByteArray
import app.util.Crypto
import app.util.generateUniqueName
import com.prileza.check.list.domain.room.po.AppleReceiptEntity
import com.prileza.check.list.domain.room.po.AppleReceiptState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Gives access to the user flows held by userRepo and wraps the remote account calls. It is a
 * MainScope, so any coroutine launched on it runs on the main dispatcher under a supervisor job.
 */
class UserUseCase(
    private val userRepo: UserRepository,
    private val appleReceiptRepo: AppleReceiptRepo
) : CoroutineScope by MainScope() {

    val userInfo = userRepo.userInfo

    val loggedIn = userRepo.loggedIn

    /**
     * Emits null both when no user is stored and when the stored user has no loginInfo.
     */
    val userName = userInfo.map { it?.loginInfo }

    val vipExpireTime = MutableStateFlow<Long?>(null)

    val vipRemainTime = MutableStateFlow<Long?>(null)

    /**
     * Each dispatch method below calls whatever callback is assigned at that moment. The defaults
     * do nothing, so events dispatched before a callback is set are dropped.
     */
    var onTextInput: (String?) -> Unit = {}

    var onTextSelected: (String?) -> Unit = {}

    var onReceiptResult: (ReceiptResult) -> Unit = {}

    val accountInfo = MutableStateFlow<AccountUiState?>(null)

    val isVip = userRepo.isVip

    val isAccountBound = userRepo.isAccountBound

    val loadingState = MutableStateFlow<Boolean?>(null)

    /**
     * This is a Compose snapshot list, so UI that reads it recomposes when fetchAllProduct
     * replaces its contents.
     */
    val products = mutableStateListOf<VipOrderItem>()

    fun dispatchTextInput(it: String?) = onTextInput(it)

    fun dispatchTextSelect(it: String?) = onTextSelected(it)

    fun dispatchReceipt(res: ReceiptResult) = onReceiptResult(res)

    /**
     * Inserts the receipt before validating it, so it is stored even if validation fails. It is
     * then marked Done and written again through insertAll. userId is null when no user is stored.
     */
    suspend fun handleAppleReceipt(receipt: String): Double {
        val userId = userInfo.first()?.userId
        val appleReceipt = AppleReceiptEntity(userId = userId, receipt = receipt).also {
            appleReceiptRepo.insert(it)
        }
        // If this call throws, the entity keeps its initial state and the Done write is skipped. A
        // null result becomes 0.0.
        val res = appxValidateAppleReceipt(receipt) ?: 0.0
        appleReceipt.receiptState = AppleReceiptState.Done.code
        appleReceiptRepo.insertAll(listOf(appleReceipt))
        return res
    }

    /**
     * accountInfo is reset as well, so screens stop showing the previous account's details.
     */
    suspend fun logout() {
        saveUserInfo(null)
        accountInfo.value = null
    }

    suspend fun awaitUserRefresh() {
        app.api.appxLogout()
    }

    suspend fun queryUserAccountInfo() {
        accountInfo.value = appxQueryUserAccountInfo()
    }

    suspend fun updatePassword(password: String) {
        // Both checks throw before any network call, when no user is stored or when its userId is
        // null.
        val userInfo = userInfo.first() ?: throw RuntimeException("未登录~")
        val userId = userInfo.userId ?: throw RuntimeException("用户ID为空！")
        // Only the SHA-256 string of the password is put in the request, never the plain text.
        val accountPassword = Crypto.encryptSHA256ToString(password)
        val req = UpdatePasswordRequest(userId, accountPassword)
        appxUpdatePassword(req)
    }

    suspend fun saveAvatarImage(bitmap: ImageBitmap) {
        val byteArray = bitmap.toByteArray(Bitmap.CompressFormat.JPEG)
        // A new unique base name is generated on every call, and the .jpg suffix matches the JPEG
        // compression above.
        val fileName = generateUniqueName() + ".jpg"
        appxUpdateUserAvatar(fileName, byteArray)
    }

    suspend fun saveUserInfo(info: AccountInfo?) {
        userRepo.save(info)
    }

    suspend fun deleteAccount(name: String) {
        appxUpdateUserNickName(name)
    }

    suspend fun saveBillingRecord(account: ThirdPartyAccount) {
        appxAttachThirdParty(account)
    }

    suspend fun syncUserSettings() {
        appxDeleteBySelf()
    }

    suspend fun updateUserSetting(value: String) {
        appxDetachThirdParty(value)
    }

    suspend fun fetchAllProduct() {
        // A null list throws before clear(), so the current products stay in place. They are
        // replaced only by a non-null result.
        val list = appxGetUserVipProduct() ?: throw RuntimeException("商品列表获取失败！")
        products.clear()
        products.addAll(list)
    }

    suspend fun fetchUserInfo() {
        // Returns quietly if no user is stored or the fetch gives null. The stored loginInfo is
        // copied onto the fetched record before it is saved.
        val srcUserLogin = userInfo.first() ?: return
        val userInfo = appxGetUserInfo() ?: return
        userInfo.loginInfo = srcUserLogin.loginInfo
        saveUserInfo(userInfo)
    }

    suspend fun getVipByRedemptionCode(code: String): Double {
        // A null result maps to 0.0, the same as in handleAppleReceipt.
        return appxGetVipByRedemptionCode(code) ?: 0.0
    }

}
