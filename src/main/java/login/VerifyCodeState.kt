package login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cc.a_2
import cc.f0_2

class VerifyCodeState(
	val onEmail: suspend () -> Unit,
) {
	val resendText = "重新发送"

	val resultState: MutableState<f0_2?> = mutableStateOf<f0_2?>(null)

	val resendLabel: MutableState<String> = mutableStateOf(resendText)

	val canResend = resendLabel.value == resendText

	/**
	 * If onEmail throws, resultState keeps its previous value.
	 */
	suspend fun requestVerifyCode() {
		onEmail()
		resultState.value = a_2.b_2.a()
	}
}
