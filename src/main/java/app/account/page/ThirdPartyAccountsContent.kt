/*
 * Renders binding rows for Apple, WeChat and QQ, each with a select handler that passes its
 * AccountPlatform to onSelect. Each row's unbind handler launches a coroutine in scope that
 * suspends on a confirmation dialog. Only if the user confirms does it ask the model to detach
 * that platform's account by openId. The three rows differ only in title, platform and which info
 * field of the state they read.
 */
package app.account.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.api.AccountUiState
import app.list.base.CommonConfirmDialogState
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.account.AccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import login.AccountPlatform

class ThirdPartyAccountsContent(
    private val state: State<AccountUiState?>,
    private val onSelect: (AccountPlatform) -> Unit,
    private val scope: CoroutineScope,
    private val confirmState: CommonConfirmDialogState,
    private val model: AccountViewModel,
) {
    @Composable
    fun Content() {
        // 第三方账号区域
        AccountThirdPartItemRow(
            title = "Apple账号",
            info = state.value?.appleInfo,
            onSelectPlatformAccount = remember(onSelect) {
                {
                    onSelect(AccountPlatform.Apple)
                }
            },
            onUnbind = remember(scope, confirmState, model, state) {
                {
                    // Launching lets the click return at once while the dialog suspends.
                    scope.launch {
                        if (confirmState.requestResult(
                                message = "‼️ 确认解绑Apple账号嘛？",
                                confirmText = "解除绑定"
                            )
                        ) {
                            // state.value is read after the dialog resumes, so a change made while
                            // it was open is seen. A missing info or openId falls back to an empty
                            // string.
                            model.detachThirdPartyAccount(state.value?.appleInfo?.openId ?: "")
                        }
                    }
                    // Makes the lambda yield Unit, not the launched Job.
                    Unit
                }
            }
        )
        OnePixelLine()
        // Same pattern as the Apple row, reading weChatInfo.
        AccountThirdPartItemRow(
            title = "微信账号",
            info = state.value?.weChatInfo,
            onSelectPlatformAccount = remember(onSelect) {
                {
                    onSelect(AccountPlatform.WeChat)
                }
            },
            onUnbind = remember(scope, confirmState, model, state) {
                {
                    scope.launch {
                        if (confirmState.requestResult(
                                message = "‼️ 确认解绑微信账号嘛？",
                                confirmText = "解除绑定"
                            )
                        ) {
                            model.detachThirdPartyAccount(state.value?.weChatInfo?.openId ?: "")
                        }
                    }
                    Unit
                }
            }
        )
        OnePixelLine()
        // Same pattern again, reading qqInfo.
        AccountThirdPartItemRow(
            title = "QQ账号",
            info = state.value?.qqInfo,
            onSelectPlatformAccount = remember(onSelect) {
                {
                    onSelect(AccountPlatform.QQ)
                }
            },
            onUnbind = remember(scope, confirmState, model, state) {
                {
                    scope.launch {
                        if (confirmState.requestResult(
                                message = "‼️ 确认解绑QQ账号嘛？",
                                confirmText = "解除绑定"
                            )
                        ) {
                            model.detachThirdPartyAccount(state.value?.qqInfo?.openId ?: "")
                        }
                    }
                    Unit
                }
            }
        )
    }
}
