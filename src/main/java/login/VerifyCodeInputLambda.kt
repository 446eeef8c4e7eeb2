/*
 * Returns a suspending action that just requests a verification code from the given state.
 */
package login

@Suppress("FunctionName")
fun VerifyCodeInputLambda(
    viewModel: VerifyCodeState,
): suspend () -> Unit = {
    viewModel.requestVerifyCode()
}
