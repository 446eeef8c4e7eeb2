/*
 * Renders the account's bound email as content text, with a fallback label.
 */
package app.account.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.api.AccountUiState

class EmailAddressText(private val state: State<AccountUiState?>) {
  /** 展示当前绑定邮箱，未绑定时显示“未绑定”。 */
  @Composable
  fun RenderEmailAddress() {
    val accountUiState = state.value
    // A null UI state and a null email both show the fallback.
    val para = accountUiState?.email ?: "未绑定"
    AccountContentText(para)
  }
}
