/*
 * Builds the scrolling settings page from state objects and callbacks passed to the constructor,
 * and Content must be called from a composition. The showFloatCard flag controls whether the
 * membership card and the storage card appear. The same flag is also passed to the data recycle
 * section as its hasLocalData value. On first composition a LaunchedEffect fetches the remote
 * config, and each returned item with a url becomes a clickable card. Logout goes through the
 * shared confirm dialog in the supplied scope and calls the view model only when the dialog
 * reports confirmation.
 */
package app.setting

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.api.AccountInfo
import app.api.ConfigItem
import app.list.base.CommonConfirmDialogState
import app.list.base.Platform
import app.list.base.getPlatform
import app.theme.Layout
import app.theme.LocalLoginAction

import com.prileza.check.list.page.setting.SettingViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no mutable state of its own; Content reads the given State objects while composing, so a
 * change to any of them recomposes the page.
 */
class SettingPageContent(
    private val scrollState: ScrollState,
    private val onUserCardClick: () -> Unit,
    private val onAvatarClick: () -> Unit,
    private val showFloatCard: State<Boolean>,
    private val viewModel: SettingViewModel,
    private val accountInfoState: State<AccountInfo?>,
    private val scope: CoroutineScope,
    private val confirmState: CommonConfirmDialogState,
    private val isVipState: State<Boolean>,
    private val onVipCardClick: () -> Unit,
    private val showStorageTip: MutableState<Boolean>,
    private val onItemClick: (String) -> Unit,
    private val onBindingClick: () -> Unit,
    private val onRecycleClick: () -> Unit,
    private val onReminderClick: () -> Unit,
    private val onWidgetClick: () -> Unit,
    private val onDismissClick: () -> Unit,
    private val onAboutClick: () -> Unit,
    private val onGeneralSettingsClick: () -> Unit
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(
                    horizontal = Layout.padding.large,
                    vertical = 0.dp
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The column adds only horizontal padding, so vertical spacing is done with spacers
            // like this one.
            Spacer(modifier = Modifier.height(Layout.padding.large))

            // A CompositionLocal can only be read inside a composable, so it is captured here and
            // later passed as the dialog confirm action to the data recycle section.
            val loginAction = LocalLoginAction.current

            // animateContentSize smooths the height change when the membership card appears or
            // disappears as showFloatCard flips.
            Column(
                modifier = Modifier.fillMaxWidth().animateContentSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                if (showFloatCard.value) {
                    SettingFloatCard {
                        MembershipCard(
                            isVip = isVipState,
                            onClick = onVipCardClick,
                            accountInfo = accountInfoState
                        )
                    }
                    Spacer(modifier = Modifier.height(Layout.padding.medium))
                }
            }

            SettingUserCard(
                onAccount = onUserCardClick,
                onLogin = onAvatarClick,
            )

            Spacer(modifier = Modifier.height(Layout.padding.medium))

            if (showFloatCard.value) {
                // Only sets the tip flag to true; clearing it is left to whatever displays the
                // tip.
                SettingStorageCard(onInfo = { showStorageTip.value = true })

                Spacer(modifier = Modifier.height(Layout.padding.medium))
            }

            // The Unit key means the fetch runs once when this content enters composition, not on
            // each recomposition, and it is cancelled if the content leaves composition.
            LaunchedEffect(Unit) {
                viewModel.fetchContent()
            }

            // Reading the state value here subscribes Content to config updates; when items is
            // null, no config cards are drawn.
            val items = viewModel
                .remoteConfigContentState.value.items

            Column(
                modifier = Modifier.animateContentSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Only entries that carry a url get a card
                items?.forEach { item: ConfigItem ->
                    val title = item.title
                    val url = item.url
                    // An entry with a null or empty url is skipped along with its title, so a
                    // title-only entry shows nothing.
                    if (!url.isNullOrEmpty()) {
                        SettingFloatCard {
                            AvatarImage(
                                url = url,
                                text = title,
                                onClick = onItemClick
                            )
                        }
                        Spacer(modifier = Modifier.height(Layout.padding.medium))
                    }
                }
            }

            // Receives showFloatCard as hasLocalData, the same flag that shows the membership and
            // storage cards above.
            SettingFloatCard {
                DataRecycleContent(
                    hasLocalData = showFloatCard,
                    onBoundClick = onBindingClick,
                    scope = scope,
                    confirmState = confirmState,
                    onDialogConfirm = loginAction,
                    onRecycleClick = onRecycleClick
                ).Content()
            }

            // This section and its leading spacer exist only on Android; other platforms go
            // straight to the general and about section.
            if (getPlatform() == Platform.Android) {
                Spacer(modifier = Modifier.height(Layout.padding.medium))

                SettingFloatCard {
                    WidgetReminderContent(
                        onReminderOptimizeClick = onReminderClick,
                        onDesktopWidgetClick = onWidgetClick,
                        onFloatingWindowClick = onDismissClick
                    ).Content()
                }
            }

            Spacer(modifier = Modifier.height(Layout.padding.medium))

            SettingFloatCard {
                GeneralAboutContent(
                    onGeneralSettingsClick = onGeneralSettingsClick,
                    onAboutClick = onAboutClick
                ).Content()
            }

            // A non-null account means someone is logged in, so the logout button appears only
            // then.
            if (accountInfoState.value != null) {
                Spacer(modifier = Modifier.height(Layout.padding.small))
                SettingLogoutBtn {
                    launchSettingAction(
                        scope = scope,
                        confirmState = confirmState,
                        viewModel = viewModel
                    )
                }
            }

            Spacer(modifier = Modifier.height(Layout.padding.large))

            // Sized to the navigation bar inset, so the last card can scroll clear of the system
            // bar.
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }

    companion object {

        /**
         * Launched in the caller's scope because requestResult suspends until the dialog is
         * answered; logout runs only on a true result, and nothing happens if the scope is
         * cancelled first.
         */
        private fun launchSettingAction(
            scope: CoroutineScope,
            confirmState: CommonConfirmDialogState,
            viewModel: SettingViewModel
        ) {
            scope.launch {
                if (confirmState.requestResult()) {
                    viewModel.logout()
                }
            }
        }
    }
}
