/*
 * Builds the account-management screen. AccountPage gets its view model from Koin and registers
 * the screen's dialogs in the shared popup map. It starts the platform login handlers once, then
 * draws a scrollable, pull-to-refresh page whose body is rendered by AccountBoxContent. An image
 * previewer driven by previewState is layered over the page. It reads URLs by index from the same
 * imageList handed to the body, and its header and avatar bars slide away while the preview is
 * hidden. Small helpers draw a dimmed label, a third-party binding row and a full-width
 * delete-account button.
 */
package app.account.page

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.IntOffset

import app.api.AccountInfo2
import app.list.base.CommonConfirmDialogState
import app.setting.SettingItemRow
import app.theme.AppTheme
import app.theme.LocalAppState
import app.list.base.CommonImagePreviewer

import com.prileza.check.list.base.BasePullToRefreshBox
import com.prileza.check.list.base.CommonScrollPage
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.base.commonSetTextDialog
import com.prileza.check.list.page.account.AccountViewModel

import kotlinx.coroutines.launch

import login.AccountPlatform

import org.koin.compose.viewmodel.koinViewModel

import app.pager.PagerDirection
import app.pager.rememberPagerScrollState

import app.crop.rememberImageCropper
import app.util.rememberCoilImageLoader

/**
 * Dimmed label, drawn in onBackground at 60% alpha; the binding row below uses it for its trailing
 * value.
 */
@Composable
fun AccountContentText(label: String) {
    Text(
        text = label,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = .6f),
    )
}

@Composable
fun AccountPage(
    onPass: () -> Unit,
    onEmail: () -> Unit,
    onThirdPartyLogin: (AccountPlatform) -> Unit,
    onBack: () -> Unit,
) {
    val appState = LocalAppState.current
    val coroutineScope = rememberCoroutineScope()
    val accountViewModel = koinViewModel<AccountViewModel>()
    // Both states come from the view model rather than being remembered here, so the dialog
    // registration and the page body share the same objects.
    val setTextState = accountViewModel.setTextState
    val commonLoadingState = accountViewModel.commonLoadingState
    // 确认Dialog
    val commonConfirmDialogState = remember { CommonConfirmDialogState() }
    val accountDeleteActionSheetState = remember { AccountDeleteActionSheetState() }
    val vaPhotoPickerState = rememberImageCropper()
    // 图片查看状态
    val imageList = remember { mutableListOf<String>() }
    // The size and item lambdas read imageList when they are called, so any index the pager asks
    // for must stay below imageList.size at that moment.
    val previewState = rememberPagerScrollState(
        coroutineScope = coroutineScope,
        direction = PagerDirection.Down,
        listSize = { imageList.size },
        listItem = { index -> imageList[index] },
    )

    // This assignment runs on every recomposition, and the fixed key means it rewrites the same
    // entry instead of adding a new one.
    LocalPopupMapState.current.composables["account_page_body"] = {
        ImageCropperDialog(imageCropper = vaPhotoPickerState)
        commonSetTextDialog(state = setTextState)
        commonConfirmDialogState(state = commonConfirmDialogState)
        commonLoading(state = commonLoadingState)
        AccountDeleteActionSheet(state = accountDeleteActionSheetState)
    }

    // Keyed on Unit, so the Apple, QQ and WeChat handlers are set once for as long as AccountPage
    // stays in composition.
    LaunchedEffect(Unit) {
        accountViewModel.setGoAppleLoginHandle()
        accountViewModel.setGoQQLoginHandle()
        accountViewModel.setGoWechatLoginHandle()
    }

    val scrollState = rememberScrollState()
    CommonScrollPage(
        scrollState = scrollState,
        title = "账户管理",
        onBack = onBack,
    ) {
        // Both states start as null and stay null until their flows first emit, so the loader and
        // the body must handle the null case.
        val accountInfo = accountViewModel.accountInfoFlow.collectAsState(null)
        val accountUserLogin = accountViewModel.userLoginFlow.collectAsState(null)
        // Shared flag, written by the loader and read by the body.
        val loadFlag = remember { mutableStateOf(false) }
        // Keyed on Unit, this runs once per entry into composition; later changes to the account
        // states do not relaunch it.
        LaunchedEffect(key1 = Unit) {
            AccountLoadCoroutine(
                accountInfo = accountInfo,
                loading = loadFlag,
                model = accountViewModel,
            ).load()
        }
        // Pulling creates a new AccountRefreshCoroutine each time. It is launched in the page's
        // remembered scope, which is cancelled when AccountPage leaves composition.
        val isRefreshing = remember { mutableStateOf(false) }
        BasePullToRefreshBox(
            modifier = Modifier.fillMaxSize(),
            enabled = isRefreshing.value,
            onRefresh = {
                val job = AccountRefreshCoroutine(
                    loading = isRefreshing,
                    model = accountViewModel,
                )
                coroutineScope.launch { job.refresh() }
            },
        ) {
            // Gathers every state and callback into one holder and draws AccountBox within it;
            // confirming logout is wired to onBack.
            AccountBoxContent(
                loading = loadFlag,
                accountUiState = accountInfo,
                scrollState = scrollState,
                accountInfo = accountUserLogin,
                scope = coroutineScope,
                deleteSheet = accountDeleteActionSheetState,
                model = accountViewModel,
                onLogoutConfirmed = onBack,
                items = imageList,
                pickerState = previewState,
                nicknameState = setTextState,
                onAccountSettingClick = onPass,
                onSecondAccountClick = onEmail,
                confirmState = commonConfirmDialogState,
                onPlatformSelected = onThirdPartyLogin,
            ).run { AccountBox() }
        }
    }
    // Drawn after the scroll page so it sits on top of it. The loader turns a pager index into
    // imageList[index], so the index must be valid for the current list.
    CommonImagePreviewer(previewerState = previewState, imageLoader = { rememberCoilImageLoader(url = imageList[it]) }) { hidePreview ->
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header slides in from, and out to, its full height above its slot (negative y).
            AnimatedVisibility(
                visible = !hidePreview,
                enter = slideIn { IntOffset(0, -it.height) },
                exit = slideOut { IntOffset(0, -it.height) },
            ) {
                AccountHeaderContent(
                    coroutineScope = coroutineScope,
                    previewState = previewState,
                ).AccountHeader(this)
            }
            // The weighted spacer takes all the free height, pushing the avatar section to the
            // bottom edge.
            Spacer(Modifier.weight(1f))
            // Mirror of the header: this section slides by its full height downward (positive y).
            AnimatedVisibility(
                visible = !hidePreview,
                enter = slideIn { IntOffset(0, it.height) },
                exit = slideOut { IntOffset(0, it.height) },
            ) {
                // The image cropper is passed as the uploader, so avatar changes from the preview
                // go through the cropper registered in the popup map.
                AvatarSectionContent(
                    scope = coroutineScope,
                    pagerState = previewState,
                    uploader = vaPhotoPickerState,
                    model = accountViewModel,
                ).renderAvatarSection(this)
            }
        }
    }
}

/**
 * When info is null the row shows "未绑定". Otherwise it shows displayName, and the title appears
 * only if displayName yields null.
 */
@Composable
fun AccountThirdPartItemRow(
    title: String,
    info: AccountInfo2?,
    onSelectPlatformAccount: () -> Unit,
    onUnbind: () -> Unit,
) {
    SettingItemRow(
        title = title,
        trailing = {
            val text = info?.displayName ?: title
            if (info == null) AccountContentText("未绑定") else AccountContentText(text)
        },
    ) {
        // 未绑定时去登录，已绑定时解绑
        if (info == null) onSelectPlatformAccount()
        else onUnbind()
    }
}

@Composable
fun DeleteUserBtn(
    text: String = "注销账号",
    onClick: () -> Unit,
) {
    // clip comes before background so the surface fill follows the rounded shape. clickable comes
    // before padding so the whole padded area is tappable.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.roundShape)
            .background(MaterialTheme.colorScheme.surface)
            .clickable { onClick() }
            .padding(AppTheme.dimens.padding)
    ) {
        // Drawn in the theme's error colour and centred in the box.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colorScheme.error,
        )
    }
}
