/*
 * Builds the scrollable body of the account screen from state and callbacks that the caller owns
 * and keeps across recompositions. The loading flag switches between two sides. While it is false,
 * fading layers show the account sections. While it is true, a shared loading indicator fades in
 * instead. Each section is a titled card built from a content object. The settings and third party
 * cards share the same scope, view model and confirm dialog state. Account deletion is the only
 * action started directly here; the other actions go to the section objects and callbacks.
 */
package app.account.page

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.api.AccountInfo
import app.api.AccountUiState
import app.general.page.SettingTitle
import app.list.base.CommonConfirmDialogState
import app.list.base.SetTextState
import app.pager.PagerScrollState
import app.setting.SettingFloatCard
import app.theme.Layout

import com.prileza.check.list.page.account.AccountViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import login.AccountPlatform

/**
 * 账号首页正文内容，作为下拉刷新容器的内容。
 */
class AccountBoxContent(
    private val loading: MutableState<Boolean>,
    private val accountUiState: State<AccountUiState?>,
    private val scrollState: ScrollState,
    private val accountInfo: State<AccountInfo?>,
    private val scope: CoroutineScope,
    private val deleteSheet: AccountDeleteActionSheetState,
    private val model: AccountViewModel,
    private val onLogoutConfirmed: () -> Unit,
    private val items: MutableList<String>,
    private val pickerState: PagerScrollState,
    private val nicknameState: SetTextState,
    private val onAccountSettingClick: () -> Unit,
    private val onSecondAccountClick: () -> Unit,
    private val confirmState: CommonConfirmDialogState,
    private val onPlatformSelected: (AccountPlatform) -> Unit,
) {
    /**
     * Declared on BoxScope, so it can only be called inside a Box content lambda. It reads loading
     * and both State holders during composition, so a change to any of them recomposes this box.
     */
    @Composable
    fun BoxScope.AccountBox() {
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = Layout.padding.medium),
            contentAlignment = Alignment.TopStart
        ) {
            // This layer uses the same condition as the next one, so LoadingIndicatorContent and
            // the account sections fade in and out together.
            AnimatedVisibility(
                visible = !loading.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                LoadingIndicatorContent(accountUiState).run { renderContent() }
            }
            AnimatedVisibility(
                visible = !loading.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // If the ui state is null, this layer draws nothing even when loading is false,
                // and the area stays empty until a value arrives.
                accountUiState.value?.let {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // On null account info only this card is skipped. The settings and third
                        // party cards below still render from accountUiState.
                        accountInfo.value?.let { info ->
                            Spacer(Modifier.height(Layout.padding.medium))
                            SettingTitle("账号信息")
                            SettingFloatCard {
                                // Receives both the unwrapped info snapshot and the State holder
                                // itself, along with the caller's mutable items list, pager state
                                // and nickname text state.
                                AccountItemsContent(
                                    accountInfo = info,
                                    scope = scope,
                                    list = items,
                                    pagerState = pickerState,
                                    state = accountInfo,
                                    setTextState = nicknameState,
                                    viewModel = model,
                                ).RenderItems()
                            }
                        }

                        Spacer(Modifier.height(Layout.padding.medium))
                        SettingTitle("账号设置")
                        SettingFloatCard {
                            // Gets the same confirmState instance as the third party card below,
                            // so both cards drive one confirm dialog.
                            AccountFieldsContent(
                                onPasswordClick = onAccountSettingClick,
                                state = accountUiState,
                                onUnbind = onSecondAccountClick,
                                scope = scope,
                                confirmState = confirmState
                            ).Content()
                        }

                        Spacer(Modifier.height(Layout.padding.medium))
                        SettingTitle("第三方账号")
                        SettingFloatCard {
                            ThirdPartyAccountsContent(
                                state = accountUiState,
                                onSelect = onPlatformSelected,
                                scope = scope,
                                confirmState = confirmState,
                                model = model
                            ).Content()
                        }

                        Spacer(Modifier.height(Layout.padding.large))
                        // The click starts a coroutine in scope on the main dispatcher and returns
                        // at once. The suspending confirm step then runs there, with
                        // onLogoutConfirmed passed as onDone instead of being called here.
                        DeleteUserBtn(text = "⛔️ 注销账号") {
                            scope.launch(Dispatchers.Main) {
                                confirmThenRunAction(
                                    state = deleteSheet,
                                    model = model,
                                    onDone = onLogoutConfirmed,
                                )
                            }
                        }

                        // A fixed gap plus a spacer sized by the navigation bar inset keep the
                        // delete button clear of the system bar when scrolled to the end.
                        Spacer(Modifier.height(100.dp))
                        Spacer(modifier = Modifier.navigationBarsPadding())
                    }
                }
            }
            // Uses the opposite condition to the layers above, so only one side is visible at a
            // time, and the two sides crossfade when loading flips.
            AnimatedVisibility(
                visible = loading.value,
                enter = fadeIn(),
                exit = fadeOut(),
                content = AccountPageComposables.loadingIndicatorContent
            )
        }
    }
}
