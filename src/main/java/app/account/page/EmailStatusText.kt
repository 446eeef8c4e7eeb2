/*
 * Chooses the email row's action label from the account UI state and renders it.
 */
package app.account.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.api.AccountUiState

class EmailStatusText(private val state: State<AccountUiState?>) {
  /** 根据账户是否绑定邮箱展示“修改/未设置”。 */
  @Composable
  fun RenderEmailStatus() {
    val accountUiState = state.value
    val para =
      if (accountUiState?.hasEmail() == true) "修改"
      else "未设置"
    AccountContentText(para)
  }
}
