/*
 * Builds the account settings rows for avatar, nickname and registration time, separated by
 * one-pixel lines, and wires taps to edit actions. Each tap goes to a companion helper that
 * launches a coroutine on the supplied scope. An avatar tap replaces the shared list with the
 * current avatar URL and scrolls the pager to page 0. A nickname tap reads the latest account from
 * `state`, asks for text through `setTextState` and passes a non-empty answer to the view model.
 * The rows display the constructor's `accountInfo` snapshot, while the nickname edit reads
 * `state.value`.
 */
package app.account.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.api.AccountInfo
import app.list.base.SetTextState
import app.pager.PagerScrollState
import app.pager.scrollToPage
import app.setting.SettingItemRow
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.account.AccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountItemsContent(
  private val accountInfo: AccountInfo,
  private val scope: CoroutineScope,
  private val list: MutableList<String>,
  private val pagerState: PagerScrollState,
  private val state: State<AccountInfo?>,
  private val setTextState: SetTextState,
  private val viewModel: AccountViewModel,
) {
  /** 渲染头像、昵称、注册时间，并处理头像与昵称编辑动作。 */
  @Composable
  fun RenderItems() {
    // The avatar tap does nothing when `avatarUrl` is null, because the helper's `let` skips the
    // launch.
    SettingItemRow(
      title = "头像",
      showArrow = false,
      trailing = { AvatarContent(accountInfo, pagerState).renderAvatar() },
      onClick = { launchAvatarPick(accountInfo, scope, list, pagerState) },
    )
    OnePixelLine()
    SettingItemRow(
      title = "昵称",
      trailing = { AccountContentText(accountInfo.nickName ?: "") },
      onClick = { launchNicknameEdit(scope, state, setTextState, viewModel) },
    )
    OnePixelLine()
    // This row has no click handler, and its trailing slot stays empty when `registerTime` is
    // null.
    SettingItemRow(
      title = "注册时间",
      showArrow = false,
      trailing = { accountInfo.registerTime?.let { time -> AccountContentText(time) } },
    )
  }

  companion object {
    /** 用当前头像地址替换列表内容，并滚动到第一页。 */
    private fun launchAvatarPick(
      accountInfo: AccountInfo,
      scope: CoroutineScope,
      list: MutableList<String>,
      pagerState: PagerScrollState,
    ) {
      accountInfo.avatarUrl?.let { avatarUrl ->
        scope.launch {
          // NonCancellable makes clear, add and scroll finish together once started, so a
          // cancelled scope cannot leave the list cleared without the URL.
          withContext(NonCancellable) {
            // After clear and add, the list holds exactly one element at index 0, which is the
            // page scrolled to.
            list.clear()
            list.add(avatarUrl)
            pagerState.scrollToPage(0)
          }
        }
      }
    }

    /** 请求用户输入昵称（长度限制）并提交修改。 */
    private fun launchNicknameEdit(
      scope: CoroutineScope,
      state: State<AccountInfo?>,
      setTextState: SetTextState,
      viewModel: AccountViewModel,
    ) {
      scope.launch {
        // Reads the state at tap time rather than the rendered snapshot, and a null account skips
        // the edit.
        val accountInfo = state.value ?: return@launch
        // With no existing nickname the editor opens empty.
        val oldNickName = accountInfo.nickName ?: ""
        val language = "😵\u200d💫 昵称不能超过24个字符！"
        val para = setTextState.request(
          text = oldNickName,
          maxLength = 24,
          title = "设置昵称",
          placeholder = "请输入昵称..",
          errorMessage = language,
        )
        // A null or empty answer skips `setNickName`, so this path never submits an empty
        // nickname.
        if (para.isNullOrEmpty()) return@launch
        viewModel.setNickName(para)
      }
    }
  }
}
