/*
 * Account screen state holder that exposes the use case's user and account flows and runs binding,
 * unbinding, sign-out and profile edits, reporting each step's progress through
 * commonLoadingState. The three setGo…Handle methods install callbacks on userUseCase. When a
 * callback fires, it checks the token, builds a ThirdPartyAccount (provider code, core identifier,
 * JSON content), saves it with saveBillingRecord and refreshes the account info through
 * commonAttachFunc. A handler must be installed before the use case invokes that callback.
 * Launched work runs on viewModelScope's Main dispatcher, while the suspend methods run in the
 * caller's coroutine.
 */
package com.prileza.check.list.page.account

import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.JsonConfig
import auth.wechat.getWxUserInfo
import app.list.base.CommonLoadingState
import app.list.base.SetTextState
import app.list.base.logInfo
import app.check.fetchQqContentJson
import app.check.UserUseCase
import app.api.AccountUiState
import app.api.ReceiptResult
import app.api.LoginProvider
import app.api.ThirdPartyAccount
import app.api.AccountInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountViewModel(
    private val userUseCase: UserUseCase,
) : ViewModel() {

    val userLoginFlow: Flow<AccountInfo?> = userUseCase.userInfo
    /**
     * This is the use case's own MutableStateFlow, not a copy, so any write through either
     * reference changes the same flow.
     */
    val accountInfoFlow: MutableStateFlow<AccountUiState?> = userUseCase.accountInfo

    val commonLoadingState = CommonLoadingState()
    val setTextState = SetTextState()

    /**
     * Runs one bind as loading, then action, then success, then an account refresh. An exception
     * from the action skips both success and refresh. An exception from the refresh shows an error
     * after success was already reported.
     */
    private fun commonAttachFunc(action: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                commonLoadingState.startLoading("🏇 正在绑定...")
                action()
                commonLoadingState.onSuccess("🪂 绑定成功～")
                fetchAccountInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                commonLoadingState.onError(e.message ?: "绑定失败～")
            }
        }
    }

    /**
     * Settings are synced before logout, so if the sync throws, logout never runs and only the
     * error is shown.
     */
    suspend fun deleteUserBySelf() {
        try {
            commonLoadingState.startLoading("🤺 正在注销...")
            userUseCase.syncUserSettings()
            userUseCase.logout()
            commonLoadingState.onSuccess("🏂 注销成功～")
        } catch (e: Exception) {
            e.printStackTrace()
            commonLoadingState.onError(e.message ?: "注销失败～")
        }
    }

    /**
     * Follows the same loading, success and refresh order as commonAttachFunc. The account info is
     * reloaded only after the use case call returns without throwing.
     */
    fun detachThirdPartyAccount(id: String) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                commonLoadingState.startLoading("🤼‍ 正在解绑...")
                userUseCase.updateUserSetting(id)
                commonLoadingState.onSuccess("🏄‍ 解绑成功～")
                fetchAccountInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                commonLoadingState.onError(e.message ?: "解除绑定失败～")
            }
        }
    }

    suspend fun fetchUserInfo() {
        userUseCase.fetchUserInfo()
    }

    suspend fun fetchAccountInfo() {
        userUseCase.queryUserAccountInfo()
    }

    suspend fun setAvatar(imageBitmap: ImageBitmap) {
        // Logs the bitmap's width and height before the save, so the size is recorded even when
        // saving fails.
        logInfo("setAvatar imageBitmap size ${imageBitmap.width},${imageBitmap.height}", "AccountViewModel")
        try {
            commonLoadingState.startLoading("🥋 正在修改...")
            userUseCase.saveAvatarImage(imageBitmap)
            commonLoadingState.onSuccess("🪁 修改成功～")
        } catch (e: Exception) {
            e.printStackTrace()
            commonLoadingState.onError(e.message ?: "修改失败～")
        }
    }

    /**
     * The user info is reloaded before success is reported, and an exception from either call ends
     * in the error state.
     */
    suspend fun setNickName(name: String) {
        try {
            commonLoadingState.startLoading("🐏 正在修改...")
            userUseCase.deleteAccount(name)
            fetchUserInfo()
            commonLoadingState.onSuccess("🪂 修改成功～")
        } catch (e: Exception) {
            e.printStackTrace()
            commonLoadingState.onError(e.message ?: "修改失败～")
        }
    }

    fun setGoWechatLoginHandle() {
        // Assigning replaces any earlier callback. Each invocation launches its own bind, so
        // repeated tokens produce separate saves.
        userUseCase.onTextSelected = { token ->
            commonAttachFunc {
                if (token.isNullOrEmpty()) {
                    throw RuntimeException("微信验证失败～")
                }
                val userInfo = getWxUserInfo(token)
                // The WeChat openId, not the token, becomes the core identifier, and a missing
                // openId aborts the bind.
                val openId = userInfo.openId ?: throw RuntimeException("验证信息失败～")
                // The whole user-info object is serialized as the stored content.
                val contentJson = JsonConfig.json.encodeToString(userInfo)
                val request = ThirdPartyAccount(
                    provider = LoginProvider.WeChat.code,
                    core = openId,
                    content = contentJson
                )
                userUseCase.saveBillingRecord(request)
            }
        }
    }

    fun setGoQQLoginHandle() {
        userUseCase.onTextInput = { token ->
            commonAttachFunc {
                if (token.isNullOrEmpty()) {
                    throw RuntimeException("QQ验证失败～")
                }
                // Suspends the calling coroutine until the content is loaded on the IO dispatcher
                val contentJson = withContext(Dispatchers.IO) {
                    fetchQqContentJson()
                }
                // Unlike WeChat, QQ stores the raw token as the core value, with separately
                // fetched JSON as content.
                val request = ThirdPartyAccount(
                    provider = LoginProvider.QQ.code,
                    core = token,
                    content = contentJson
                )
                userUseCase.saveBillingRecord(request)
            }
        }
    }

    fun setGoAppleLoginHandle() {
        userUseCase.onReceiptResult = { res ->
            commonAttachFunc {
                // Only ReceiptResult.Apple results are accepted. Anything else fails the bind
                // with this message.
                if (res !is ReceiptResult.Apple) {
                    throw RuntimeException("Apple验证失败～")
                }
                // A null identityToken aborts the bind. The full Apple result, not only the token,
                // is serialized into content.
                val token = res.identityToken ?: throw RuntimeException("登录信息异常！")
                val contentJson = JsonConfig.json.encodeToString(res)
                val request = ThirdPartyAccount(
                    provider = LoginProvider.Apple.code,
                    core = token,
                    content = contentJson
                )
                userUseCase.saveBillingRecord(request)
            }
        }
    }

}
