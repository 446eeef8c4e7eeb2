/*
 * Returns a suspending action that shows a non-cancelable notice. The notice suggests logging in
 * by verification code and then changing the password.
 */
package login

import com.prileza.check.list.page.login.LoginViewModel

@Suppress("FunctionName")
fun ForgotPasswordDialogLambda(
    viewModel: LoginViewModel,
): suspend () -> Unit = {
    viewModel.confirmState.requestResult(
        message = "👋 如果你不记得密码了，可以用验证码方式登录后再修改密码～",
        confirmText = "了解",
        cancelable = false,
    )
}
