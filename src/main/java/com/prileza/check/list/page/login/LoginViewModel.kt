/*
 * Drives sign-in for a login screen. Each entry point wraps a provider-specific request in
 * commonLoginFunc, which runs it on a background coroutine, saves the returned account through
 * UserUseCase and reports start, success or error through loginLoadingState. Email routes send a
 * SHA-256 string of the password rather than the password itself. Third-party routes take two
 * steps: a set...Handle call must first install a callback on UserUseCase. When that callback
 * later fires with a result or token, the matching private handler builds a ThirdPartyLoginBody
 * and submits it.
 */
package com.prileza.check.list.page.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.AccountInfo
import app.api.ReceiptResult
import app.api.LoginProvider
import app.api.LoginBody
import app.api.ThirdPartyLoginBody
import app.api.appxEmailPassLogin
import app.api.appxEmailVerifyCodeLogin
import app.api.appxThirdPartLogin
import app.api.appxLogin
import app.api.appxEmailVerifyCode
import app.check.UserUseCase
import app.check.fetchQqContentJson
import app.util.Crypto
import app.util.JsonConfig
import auth.wechat.DataStoreEntityHolder
import auth.wechat.getWxUserInfo
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LoginViewModel(
    private val userUseCase: UserUseCase,
) : ViewModel() {

    /**
     * Exposes the stored user info from UserUseCase, which commonLoginFunc updates through
     * saveUserInfo after each successful login.
     */
    val userLoginFlow = userUseCase.userInfo

    val loginLoadingState = CommonLoadingState()

    val confirmState = CommonConfirmDialogState()

    fun goEmailPassLogin(email: String, pass: String) {
        commonLoginFunc {
            val content = Crypto.encryptSHA256ToString(pass)
            // A null response becomes an exception, so commonLoginFunc reports an error instead of
            // saving an account.
            appxEmailPassLogin(email, content)
                ?: throw RuntimeException("登录异常！")
        }
    }

    fun goEmailVerifyCodeLogin(email: String, code: String) {
        commonLoginFunc {
            appxEmailVerifyCodeLogin(email, code)
                ?: throw RuntimeException("登录异常！")
        }
    }

    /**
     * Uses the same hashing as goEmailPassLogin, but wraps the credentials in a LoginBody for
     * appxLogin.
     */
    fun login(email: String, pass: String) {
        commonLoginFunc {
            val content = Crypto.encryptSHA256ToString(pass)
            val req = LoginBody(email, content)
            appxLogin(req) ?: throw RuntimeException("登录异常！")
        }
    }

    fun setAppleLoginHandle() {
        // Assigning the callback replaces any earlier one, so only the latest handler receives the
        // receipt.
        userUseCase.onReceiptResult = { onAppleLoginResult(it) }
    }

    fun setGoQQLoginHandle() {
        userUseCase.onTextInput = { onQqLoginToken(it) }
    }

    fun setGoWechatLoginHandle() {
        userUseCase.onTextSelected = { onWechatLoginToken(it) }
    }

    /**
     * Unlike the login methods, this suspends in the caller's coroutine instead of launching its
     * own. It catches failures itself, so callers never see an exception.
     */
    suspend fun getEmailVerifyCode(email: String) {
        try {
            loginLoadingState.startLoading("🚁 正在发送...")
            appxEmailVerifyCode(email)
            loginLoadingState.onSuccess("🚌 验证码已发送！")
        } catch (exception: Exception) {
            exception.printStackTrace()
            loginLoadingState.onError("${exception.message ?: "获取失败！"}")
        }
    }

    // Runs a login action, stores the result and reports progress through the loading state.
    private fun commonLoginFunc(action: suspend () -> AccountInfo) {
        // Dispatchers.Default keeps the action off the main thread. saveUserInfo runs only if the
        // action returns, so a thrown exception skips saving and reaches onError with its message
        // or the fallback text.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                loginLoadingState.startLoading("🛵 正在登录...")
                val res = action()
                userUseCase.saveUserInfo(res)
                loginLoadingState.onSuccess("🎡 登录成功！")
            } catch (exception: Exception) {
                exception.printStackTrace()
                loginLoadingState.onError("${exception.message ?: "登录失败！"}")
            }
        }
    }

    private fun onAppleLoginResult(res: ReceiptResult) {
        commonLoginFunc {
            // Only Apple carries an identity token; any other result fails the login.
            val state = res as? ReceiptResult.Apple
                ?: throw RuntimeException("Apple登录失败～")
            val identity = state.identityToken ?: throw RuntimeException("登录信息异常！")
            // The whole Apple result is serialized to JSON and sent as the content alongside the
            // identity token.
            val content = JsonConfig.json.encodeToString(ReceiptResult.Apple.serializer(), state)
            val loginReq = ThirdPartyLoginBody(LoginProvider.Apple.code, identity, content)
            appxThirdPartLogin(loginReq) ?: throw RuntimeException("登录异常！")
        }
    }

    private fun onQqLoginToken(token: String?) {
        commonLoginFunc {
            // Null or empty tokens fail here before any network request is made.
            if (token.isNullOrEmpty()) throw RuntimeException("QQ验证失败～")
            // runBlocking holds this Default-dispatcher thread until fetchQqContentJson finishes
            // on the IO dispatcher.
            val contentJson = runBlocking(Dispatchers.IO) {
                fetchQqContentJson()
            }
            val loginReq = ThirdPartyLoginBody(LoginProvider.QQ.code, token, contentJson)
            appxThirdPartLogin(loginReq) ?: throw RuntimeException("登录异常！")
        }
    }

    private fun onWechatLoginToken(token: String?) {
        commonLoginFunc {
            if (token.isNullOrEmpty()) throw RuntimeException("微信验证失败～")
            val res = getWxUserInfo(token)
            // The openId becomes the login identity, and a missing one aborts the login.
            val identity = res.openId ?: throw RuntimeException("验证信息失败～")
            val content = JsonConfig.json.encodeToString(DataStoreEntityHolder.serializer(), res)
            val loginReq = ThirdPartyLoginBody(LoginProvider.WeChat.code, identity, content)
            appxThirdPartLogin(loginReq) ?: throw RuntimeException("登录异常！")
        }
    }

}
