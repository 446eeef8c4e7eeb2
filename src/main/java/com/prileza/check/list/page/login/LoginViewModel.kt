package com.prileza.check.list.page.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prileza.check.list.domain.ktor.appx.UserLoginResponse
import com.prileza.check.list.domain.ktor.appx.HistoryItemModel
import com.prileza.check.list.domain.ktor.appx.LoginProvider
import com.prileza.check.list.domain.ktor.appx.LoginRequest
import com.prileza.check.list.domain.ktor.appx.ThirdPartyLoginRequest
import com.prileza.check.list.domain.ktor.appx.loginWithEmailPassword
import com.prileza.check.list.domain.ktor.appx.loginWithEmailVerifyCode
import com.prileza.check.list.domain.ktor.appx.loginWithThirdParty
import com.prileza.check.list.domain.ktor.appx.login
import com.prileza.check.list.domain.ktor.appx.requestEmailVerifyCode
import app.check.UserUseCase
import com.prileza.check.list.domain.clean.usecase.fetchQqContentJson
import app.util.Crypto
import app.util.JsonConfig
import com.prileza.check.auth.wechat.WxUserInfo
import com.prileza.check.auth.wechat.getWxUserInfo
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LoginViewModel(
    private val userUseCase: UserUseCase,
) : ViewModel() {

    val userLoginFlow = userUseCase.getUserInfo()

    val loginLoadingState = CommonLoadingState()

    val confirmState = CommonConfirmDialogState()

    fun goEmailPassLogin(email: String, pass: String) {
        commonLoginFunc {
            // Only the SHA-256 digest of the password is sent, never the raw text.
            val content = Crypto.encryptSHA256ToString(pass)
            loginWithEmailPassword(email, content)
                ?: throw RuntimeException("登录异常！")
        }
    }

    fun goEmailVerifyCodeLogin(email: String, code: String) {
        commonLoginFunc {
            loginWithEmailVerifyCode(email, code)
                ?: throw RuntimeException("登录异常！")
        }
    }

    fun login(email: String, pass: String) {
        commonLoginFunc {
            val content = Crypto.encryptSHA256ToString(pass)
            val req = LoginRequest(email, content)
            login(req) ?: throw RuntimeException("登录异常！")
        }
    }

    fun setAppleLoginHandle() {
        // Each receipt result starts a new login through commonLoginFunc.
        userUseCase.setOnReceiptResult { onAppleLoginResult(it) }
    }

    fun setGoQQLoginHandle() {
        userUseCase.setOnTextInput { onQqLoginToken(it) }
    }

    fun setGoWechatLoginHandle() {
        userUseCase.setOnTextSelected { onWechatLoginToken(it) }
    }

    /**
     * Not launched in viewModelScope, so it runs in the caller's coroutine and returns once the
     * request finishes or fails.
     */
    suspend fun getEmailVerifyCode(email: String) {
        try {
            loginLoadingState.startLoading("🚁 正在发送...")
            requestEmailVerifyCode(email)
            loginLoadingState.onSuccess("🚌 验证码已发送！")
        } catch (exception: Exception) {
            exception.printStackTrace()
            loginLoadingState.onError("${exception.message ?: "获取失败！"}")
        }
    }

    // Runs a login action, stores the result and reports progress through the loading state.
    private fun commonLoginFunc(action: suspend () -> UserLoginResponse) {
        // Runs off the main thread, and any exception from the action, including the null-result
        // throws, ends in onError rather than escaping the coroutine. saveLoginInfo runs only
        // after the action returns a response.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                loginLoadingState.startLoading("🛵 正在登录...")
                val res = action()
                userUseCase.saveLoginInfo(res)
                loginLoadingState.onSuccess("🎡 登录成功！")
            } catch (exception: Exception) {
                exception.printStackTrace()
                loginLoadingState.onError("${exception.message ?: "登录失败！"}")
            }
        }
    }

    private fun onAppleLoginResult(res: HistoryItemModel) {
        commonLoginFunc {
            // Only AlarmEditState carries an identity token; any other result fails the login.
            val state = res as? HistoryItemModel.AlarmEditState
                ?: throw RuntimeException("Apple登录失败～")
            val identity = state.identityToken ?: throw RuntimeException("登录信息异常！")
            // The full state is serialized as the request content, alongside the token sent as
            // identity.
            val content = JsonConfig.json.encodeToString(HistoryItemModel.AlarmEditState.serializer(), state)
            val loginReq = ThirdPartyLoginRequest(LoginProvider.Apple.code, identity, content)
            loginWithThirdParty(loginReq) ?: throw RuntimeException("登录异常！")
        }
    }

    private fun onQqLoginToken(token: String?) {
        commonLoginFunc {
            // Checked inside the action so a missing token is reported through the loading state's
            // error.
            if (token.isNullOrEmpty()) throw RuntimeException("QQ验证失败～")
            // Blocks this coroutine until the QQ content JSON is fetched, so the request below
            // always carries it.
            val contentJson = runBlocking(Dispatchers.IO) {
                fetchQqContentJson()
            }
            val loginReq = ThirdPartyLoginRequest(LoginProvider.QQ.code, token, contentJson)
            loginWithThirdParty(loginReq) ?: throw RuntimeException("登录异常！")
        }
    }

    private fun onWechatLoginToken(token: String?) {
        commonLoginFunc {
            if (token.isNullOrEmpty()) throw RuntimeException("微信验证失败～")
            val res = getWxUserInfo(token)
            // A missing openId fails the login before any request is sent.
            val identity = res.openId ?: throw RuntimeException("验证信息失败～")
            val content = JsonConfig.json.encodeToString(WxUserInfo.serializer(), res)
            val loginReq = ThirdPartyLoginRequest(LoginProvider.WeChat.code, identity, content)
            loginWithThirdParty(loginReq) ?: throw RuntimeException("登录异常！")
        }
    }

}
