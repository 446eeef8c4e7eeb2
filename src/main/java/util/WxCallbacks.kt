package util

import app.check.UserUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Passes WeChat's answers from the wxapi activities to the session.
 */
object WxCallbacks : KoinComponent {

    private val userUseCase: UserUseCase by inject()

    /**
     * The sign-in code, or null when WeChat refused; it goes to the WeChat login handler the login
     * or account page registered.
     */
    fun onLogin(code: String?) = userUseCase.dispatchTextSelect(code)

    /**
     * Only the server makes a user a member, so a finished payment reloads the user.
     */
    fun onPay(success: Boolean) {
        if (!success) return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                userUseCase.fetchUserInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
