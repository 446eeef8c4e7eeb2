/*
 * Returns a suspending action that requests a verification code. The flag is set to true only
 * after that request returns without throwing.
 */
package login

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
fun LoginEmailCodeSender(
    viewModel: VerifyCodeState,
    flag: MutableState<Boolean>,
): suspend () -> Unit = {
    viewModel.requestVerifyCode()
    flag.value = true
}
