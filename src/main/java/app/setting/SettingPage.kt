/*
 * Builds the settings ("我的") screen in Compose. SettingPage collects login, VIP and loading state
 * from a Koin-provided SettingViewModel, registers its dialogs in the shared popup map, and passes
 * every navigation callback to SettingPageContent inside a scrollable page. SettingPullDownBox
 * wraps that content so pull-to-refresh exists only while a user is logged in. The card, row,
 * button and logo composables are building blocks, and several of them call koinViewModel
 * themselves instead of taking the view model as a parameter. Dialog visibility lives in
 * remembered state holders that the page owns and hands down to the content.
 */
package app.setting

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonInfoRequestDialogState
import app.list.base.copyToClipboard
import app.list.base.getVersionName
import app.list.base.showToast
import com.prileza.check.list.base.BackButton
import com.prileza.check.list.base.BasePullToRefreshBox
import com.prileza.check.list.base.CommonScrollPage
import com.prileza.check.list.base.AvatarRound as CurrentUserAvatarRound
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.commonInfoRequestDialog
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.base.upgradeLogDialog
import com.prileza.check.list.page.setting.SettingViewModel
import app.resources.Res
import app.resources.appLauncher
import app.resources.circleInfoDrawable
import app.resources.icCommonRight
import app.resources.userVipDrawable
import app.alarm.AppSettings
import app.theme.Layout
import app.theme.LocalGoVip as LocalOnExpandStorage
import app.util.formatFileSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.mainpage.SevenTapCounter
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import androidx.compose.ui.res.stringResource
import com.prileza.check.list.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SettingNav(onBack: () -> Unit) {
    // Lays out a top bar with only a back button; the weighted spacer takes the remaining width,
    // so the button stays at the start.
    val padding = Layout.pagePadding
    Row(
        Modifier.fillMaxWidth().padding(top = padding.small).padding(horizontal = padding.large),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackButton(onBack)
        Spacer(Modifier.weight(1f))
    }
}

@Composable
fun SettingPage(
    onBrowser: (String) -> Unit,
    onGeneral: () -> Unit,
    onAbout: () -> Unit,
    onAccount: () -> Unit,
    onBind: () -> Unit,
    onRecycle: () -> Unit,
    onWidget: () -> Unit,
    onOverlay: () -> Unit,
    onNoAlarm: () -> Unit,
    onVip: () -> Unit,
    onLogin: () -> Unit,
    onBack: () -> Unit
) {
    // The page and several child composables each call koinViewModel, so every one of them reads
    // its flows from SettingViewModel directly.
    val vm = koinViewModel<SettingViewModel>()
    val coroutineScope = rememberCoroutineScope()
    // The initial null makes the first frames render as logged out until the flow emits. The State
    // object itself is passed down, so only the readers inside the content recompose when it
    // changes.
    val userLogin = vm.userLoginFlow.collectAsState(initial = null)
    val hasUserLogin = vm.hasUserLoginFlow.collectAsState(initial = false)
    val isVip = vm.isVipFlow.collectAsState(initial = false)
    val loadingState = vm.loadingState

    // These holders are remembered so they survive recomposition. The popup lambda below reads
    // them, and the content writes to them, which is how a click in the content opens a dialog.
    val showStorageInfoState = remember { mutableStateOf(false) }
    val confirmState = remember { CommonConfirmDialogState() }
    val infoState = remember { CommonInfoRequestDialogState() }
    // Each recomposition writes a new lambda under the same key, so the previous one is replaced
    // rather than duplicated. The storage dialog shows while showStorageInfoState is true, and its
    // dismiss callback sets the state back to false.
    LocalPopupMapState.current.composables["task_create_sheet"] = {
        commonInfoRequestDialog(infoState)
        commonConfirmDialogState(confirmState)
        commonLoading(loadingState)
        storageInfoDialog(showStorageInfoState.value) { showStorageInfoState.value = false }
    }
    // The effect restarts whenever userLogin changes, which cancels a sync still running for the
    // previous value.
    SyncProfileEffect(userLogin, vm)
    // One scroll state goes to both the page frame and the content, so both track the same scroll
    // offset.
    val scrollState = rememberScrollState()
    CommonScrollPage(
        scrollState = scrollState,
        title = "我的",
        onBack = onBack
    ) {
        SettingPullDownBox(Modifier.fillMaxSize()) {
            // The content object is built anew on each recomposition and then rendered through
            // Content(). Note how the callbacks are renamed: onLogin drives the avatar, onAccount
            // drives the user card, onNoAlarm becomes onReminderClick, and onOverlay becomes
            // onDismissClick.
            SettingPageContent(
                scrollState = scrollState,
                onUserCardClick = onAccount,
                onAvatarClick = onLogin,
                showFloatCard = hasUserLogin,
                viewModel = vm,
                accountInfoState = userLogin,
                scope = coroutineScope,
                confirmState = confirmState,
                isVipState = isVip,
                onVipCardClick = onVip,
                showStorageTip = showStorageInfoState,
                onItemClick = onBrowser,
                onBindingClick = onBind,
                onRecycleClick = onRecycle,
                onReminderClick = onNoAlarm,
                onWidgetClick = onWidget,
                onDismissClick = onOverlay,
                onGeneralSettingsClick = onGeneral,
                onAboutClick = onAbout
            ).Content()
        }
    }
}

// 仅在已登录时启用下拉刷新。
@Composable
fun SettingPullDownBox(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    // movableContentOf keeps the content's composition state when the if/else below switches
    // branches on a login change. It is remembered without a key, so the content lambda captured
    // on first composition is the one that is kept.
    val movableContent = remember { movableContentOf(content) }
    val vm = koinViewModel<SettingViewModel>()
    val hasUserLogin by vm.hasUserLoginFlow.collectAsState(false)
    // This flag is local to the box and is set only by the refresh coroutine below.
    val refreshing = remember { mutableStateOf(false) }
    if (hasUserLogin) {
        BasePullToRefreshBox(
            modifier = modifier,
            enabled = refreshing.value,
            onRefresh = {
                coroutineScope.launch {
                    // The flag is true while vm.onRefresh() runs inside this coroutine, and it is
                    // cleared once that call returns.
                    refreshing.value = true
                    vm.onRefresh()
                    refreshing.value = false
                }
            }
        ) {
            movableContent()
        }
    } else {
        // When logged out, the same content sits in a plain Box with no refresh gesture.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            movableContent()
        }
    }
}

@Composable
fun SettingStorageCard(onInfo: () -> Unit) {
    // Shows cloud storage use against the limit. A tap anywhere on the card calls onInfo, while
    // non-VIP users also get a separate expand button.
    val vm = koinViewModel<SettingViewModel>()
    val isVip by vm.isVipFlow.collectAsState(false)
    val onExpandStorage = LocalOnExpandStorage.current
    SettingFloatCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onInfo() }
                .padding(Layout.pagePadding.large)
        ) {
            // Until the flow emits, the limit falls back to AppSettings.Normal.cloudStorageLimit.
            val totalSize by vm.storageSizeFlow.collectAsState(AppSettings.Normal.cloudStorageLimit)
            // This value is read directly from the view model on each recomposition of this
            // column, not collected from a flow.
            val used = vm.getTotalFileSize()
            // The fraction of the limit in use, for example 50 MB used of 100 MB gives 0.5.
            val ratio = (used / totalSize.toFloat())
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "💾 云存储空间",
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.weight(1f))
                // VIP users see only an arrow. Everyone else gets a button whose own clickable
                // calls the LocalGoVip action instead of onInfo.
                if (isVip) {
                    Icon(
                        painter = painterResource(Res.drawable.icCommonRight),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                    )
                } else {
                    Row(
                        modifier = Modifier
                            .clip(Layout.roundPadding.small)
                            .background(MaterialTheme.colorScheme.primary)
                            .clickable { onExpandStorage() }
                            .padding(Layout.pagePadding.small, Layout.pagePadding.tiny),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val contentColor = MaterialTheme.colorScheme.surface
                        Icon(
                            painter = painterResource(Res.drawable.userVipDrawable),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = contentColor
                        )
                        Spacer(modifier = Modifier.width(Layout.pagePadding.extraSmall))
                        Text("扩容", color = contentColor, fontSize = Layout.fontSize.medium)
                    }
                }
            }
            Spacer(Modifier.height(Layout.pagePadding.medium))
            // The used size is drawn large, followed by "/limit" in a smaller, faded style, all as
            // one text.
            val annotatedString = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = Layout.fontSize.large
                    )
                ) {
                    append(used.formatFileSize())
                }
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                        fontSize = Layout.fontSize.medium
                    )
                ) {
                    append("/" + totalSize.formatFileSize())
                }
            }
            Text(annotatedString, color = MaterialTheme.colorScheme.onBackground)
            Spacer(Modifier.height(Layout.pagePadding.medium))
            // The ratio is capped at 1, so usage over the limit, say 150 of 100 MB giving 1.5,
            // shows a full bar.
            LinearProgressIndicator(
                progress = ratio.coerceAtMost(1f),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                strokeCap = StrokeCap.Round
            )
            Spacer(Modifier.height(Layout.pagePadding.medium))
            Row(verticalAlignment = Alignment.CenterVertically) {
                val hintColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
                Icon(
                    painter = painterResource(Res.drawable.circleInfoDrawable),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = hintColor
                )
                Spacer(Modifier.width(Layout.pagePadding.small))
                val hintSize = Layout.fontSize.medium
                Text(
                    "仅计算已同步至云端的图片占用空间",
                    color = hintColor,
                    fontSize = hintSize,
                    lineHeight = hintSize
                )
            }
        }
    }
}


@Composable
fun SettingUserCard(onAccount: () -> Unit, onLogin: () -> Unit) {
    // The user card is tappable as a whole; it opens login when nobody is logged in and the
    // account page otherwise.
    val vm = koinViewModel<SettingViewModel>()
    val userLogin by vm.userLoginFlow.collectAsState(initial = null)
    vm.isVipFlow.collectAsState(initial = false)

    // A null user or a null nickname both fall back to the placeholder name below.
    val displayName = userLogin?.nickName
    SettingFloatCard {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    if (userLogin == null) onLogin() else onAccount()
                }
                .padding(Layout.pagePadding.large),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CurrentUserAvatarRound()
            Spacer(Modifier.width(Layout.pagePadding.medium))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    displayName ?: "无名之辈",
                    modifier = Modifier.padding(start = Layout.pagePadding.small),
                    fontSize = Layout.fontSize.large
                )
                Spacer(Modifier.height(Layout.pagePadding.extraSmall))
                // The ID line appears only when userId is neither null nor empty. The "" fallback
                // on the next line only narrows the type for use inside the lambda.
                if (userLogin?.userId.isNullOrEmpty().not()) {
                    val userId = userLogin?.userId ?: ""
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "用户ID：$userId", modifier = Modifier
                                .clip(Layout.roundPadding.small)
                                .clickable {
                                    // Tapping the ID copies it and shows a toast. This clickable
                                    // is nested inside the card's, so it takes the tap instead of
                                    // the card's login or account action.
                                    copyToClipboard(userId)
                                    showToast("用户ID已复制到剪贴板～")
                                }
                                .padding(horizontal = Layout.pagePadding.small),
                            color = LocalTextStyle.current.color.copy(alpha = 0.6f),
                            fontSize = Layout.fontSize.small
                        )
                    }
                }
            }

            // The "去登录" hint is shown only while userLogin is null, just before the arrow.
            if (userLogin == null) {
                Text("去登录", color = LocalTextStyle.current.color.copy(alpha = 0.6f))
                Spacer(Modifier.width(Layout.pagePadding.small))
            }
            Icon(
                painterResource(Res.drawable.icCommonRight),
                null,
                Modifier.size(12.dp),
                tint = LocalTextStyle.current.color.copy(alpha = 0.6f)
            )
        }
    }
}

/**
 * 退出登录按钮。
 */
@Composable
fun SettingLogoutBtn(text: String = "退出登录", onClick: () -> Unit) {
    // The Box is full width and filled with the error color, and the text is centred. Clicks go
    // straight to onClick with no confirmation at this level.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(Layout.roundPadding.medium)
            .background(MaterialTheme.colorScheme.error)
            .clickable {
                onClick()
            }
            .padding(Layout.pagePadding.medium)
    ) {
        Text(text, modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.onError)
    }

}

@Composable
fun SettingFloatCard(content: @Composable () -> Unit) {
    // Clipping comes before background so the fill takes the rounded shape. animateContentSize
    // smooths height changes, such as the user ID line appearing after login.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(Layout.roundPadding.medium)
            .background(MaterialTheme.colorScheme.surface)
            .animateContentSize()
    ) { content() }
}

@Composable
fun SettingItemRow(
    icon: DrawableResource? = null,
    title: String,
    titleColor: Color = MaterialTheme.colorScheme.onBackground,
    iconTint: Color = titleColor,
    showStar: Boolean = false,
    showArrow: Boolean = true,
    trailing: @Composable () -> Unit = {},
    below: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // The clickable is disabled when onClick is null, so rows without an action give no ripple and
    // ignore taps.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(Layout.pagePadding.large)
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The icon and its gap are added only when an icon is given; iconTint defaults to
            // titleColor.
            icon?.let {
                Icon(painterResource(it), null, Modifier.size(24.dp), tint = iconTint)
                Spacer(Modifier.width(Layout.pagePadding.large))
            }
            if (showStar) {
                Text("*", modifier = Modifier.padding(end = 2.dp), color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Medium)
            }
            Text(title, color = titleColor, fontWeight = FontWeight.Medium)
            Spacer(Modifier.weight(1f))
            // Trailing content sits after the flexible spacer, so it is right-aligned just before
            // the optional arrow.
            trailing()
            if (showArrow) {
                Spacer(Modifier.width(Layout.pagePadding.extraSmall))
                Icon(painterResource(Res.drawable.icCommonRight), null, Modifier.size(12.dp), tint = titleColor.copy(alpha = 0.6f))
            }
        }
        // Optional content goes under the title row, separated by a small gap, inside the same
        // clickable area.
        below?.let {
            Spacer(Modifier.height(Layout.pagePadding.extraSmall))
            below.invoke()
        }
    }
}

@Composable
fun SettingLogo(
    onICP: () -> Unit,
    onSevenTap: () -> Unit
) {
    // Shows the launcher icon, the app name, the version and the filing line. The version opens
    // the upgrade log, the filing line calls onICP, and seven quick taps on the name call
    // onSevenTap.
    val vm = koinViewModel<SettingViewModel>()
    val popupMapState = LocalPopupMapState.current
    var showUpgradeLogDialog by remember { mutableStateOf(false) }

    // The upgrade-log popup is registered only when the view model has a log. Its visibility
    // follows showUpgradeLogDialog, which the version text sets to true and dismissal sets back to
    // false.
    if (vm.upgradeLog != null) {
        popupMapState.composables["upgrade_log"] = {
            upgradeLogDialog(vm.upgradeLog, showUpgradeLogDialog) {
                showUpgradeLogDialog = false
            }
        }
    }

    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(40.dp))
        Box(
            Modifier
                .size(88.dp)
                .clip(Layout.roundPadding.large)
        ) {
            Image(
                painterResource(Res.drawable.appLauncher),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
        Spacer(Modifier.height(Layout.pagePadding.large))
        // pointerInput(Unit) starts its gesture coroutine only once, so the counter is remembered.
        val sevenTapCounter = remember { SevenTapCounter() }
        Text(
            stringResource(R.string.app_name), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground.copy(0.8f), modifier = Modifier.pointerInput(Unit){
                detectTapGestures {
                    // 每次点击间隔不超过 1 秒，连续点击 7 次后触发
                    sevenTapCounter.registerTap(onSevenTap)
                }
            })
        Spacer(Modifier.height(Layout.pagePadding.large))
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .clickable {
                    // This only raises the flag; the dialog itself is drawn by the popup
                    // registered above.
                    showUpgradeLogDialog = true
                }
                .padding(Layout.pagePadding.small, Layout.pagePadding.tiny),
            text = "v${getVersionName()}",
            color = MaterialTheme.colorScheme.onBackground.copy(0.8f)
        )
        Spacer(Modifier.height(Layout.pagePadding.small))
        Text(
            text = buildAnnotatedString {
                append("备案号：")
                withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary.copy(0.8f))) {
                    append("粤ICP备19129866号-5A")
                }
            },
            modifier = Modifier
                .clip(CircleShape)
                .clickable {
                    // Opening the filing link is left to the caller through onICP.
                    onICP()
                }
                .padding(Layout.pagePadding.small, Layout.pagePadding.tiny),
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onBackground.copy(0.8f)
        )
        Spacer(Modifier.height(40.dp))
    }
}

/**
 * These are const val, so each use site gets the string inlined at compile time.
 */
const val XHS_PROFILE_URL = "https://www.xiaohongshu.com/user/profile/000000000000000000000000"
const val XHS_DEEP_LINK = "xhsdiscover://user/000000000000000000000000"
const val OFFICIAL_SITE_URL = "https://www.company.example"
const val ICP_URL = "https://beian.miit.gov.cn"
