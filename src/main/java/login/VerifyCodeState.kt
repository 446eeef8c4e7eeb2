/*
 * Holds the state for sending a verification code: the time of the last request and the resend
 * label.
 */
package login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class VerifyCodeState(
	val onEmail: suspend () -> Unit,
) {
	val resendText = "重新发送"

	val resultState: MutableState<Instant?> = mutableStateOf<Instant?>(null)

	val resendLabel: MutableState<String> = mutableStateOf(resendText)

	val canResend get() = resendLabel.value == resendText

	suspend fun requestVerifyCode() {
		onEmail()
		// This is set only after onEmail returns, so a call that throws keeps the previous
		// timestamp.
		resultState.value = Clock.System.now()
	}
}
