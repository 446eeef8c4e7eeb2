/*
 * Asks the user to log in before local data can be bound, using a confirm dialog with a single
 * outcome check.
 */
package app.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.list.base.CommonConfirmDialogState

@Composable
fun BindLocalDataDialogEffect(
    dialogState: CommonConfirmDialogState,
    onLogin: () -> Unit
) {
    // Keyed on dialogState, so the prompt runs once per state instance. onLogin fires only when
    // the result is true.
    LaunchedEffect(dialogState) {
        val result = dialogState.requestResult(
            message = "🛂 登录后才可以绑定本地数据～",
            confirmText = "去登录",
            cancelable = false
        )
        if (result) {
            onLogin()
        }
    }
}
