/*
 * Renders the password and email rows of an account settings list, split by a thin line. Tapping
 * email calls onUnbind directly when no email is set; otherwise it launches
 * EmailUnbindConfirmCoroutine.unbind in scope, passing confirmState and onUnbind.
 */
package app.account.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.api.AccountUiState
import app.list.base.CommonConfirmDialogState
import app.setting.SettingItemRow
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AccountFieldsContent(
    private val onPasswordClick: () -> Unit,
    private val state: State<AccountUiState?>,
    private val onUnbind: () -> Unit,
    private val scope: CoroutineScope,
    private val confirmState: CommonConfirmDialogState,
) {
    @Composable
    fun Content() {
        SettingItemRow(
            title = "密码",
            trailing = { EmailStatusText(state).RenderEmailStatus() },
            onClick = onPasswordClick,
        )
        OnePixelLine()
        // Rebuilt only when a key changes, and state.value is read at tap time rather than at
        // composition.
        val onEmailClick = remember(state, onUnbind, scope, confirmState) {
            {
                // Also true while the whole account state is still null.
                if (state.value?.email == null) {
                    onUnbind()
                } else {
                    scope.launch {
                        EmailUnbindConfirmCoroutine(confirmState, onUnbind).unbind()
                    }
                }
                // Makes the lambda yield Unit instead of the launched Job.
                Unit
            }
        }
        SettingItemRow(
            title = "邮箱",
            trailing = { EmailAddressText(state).RenderEmailAddress() },
            onClick = onEmailClick,
        )
    }
}
