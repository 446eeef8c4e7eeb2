/*
 * Renders the detail screen of one check list and wires its actions to a DetailViewModel resolved
 * through Koin. DetailPage loads and then refreshes the detail. DetailBody registers the overlays
 * (share menu, sheets, pickers, dialogs and previewer) with the popup host. DetailMainBody draws
 * the nav bar, a pull-to-refresh list and the bottom panel once a detail is present.
 * DetailBottomHandle edits remarks, images and the mark time and saves the record, while the
 * smaller composables draw the nav bar, remark input, buttons and the yes/no rows. Share actions
 * that need a link go through handleShareLink, which requires a logged-in user before any link is
 * fetched.
 */
package com.prileza.check.list.page.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.CommonCheckBox
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.CommonIconButton
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.CommonPlaceholder
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.PullRefreshBox
import com.prileza.check.list.base.TipPopup
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.page.alarm.AlarmPopup
import com.prileza.check.list.page.alarm.AlarmTimePicker
import app.check.FileUseCase
import app.check.DraftImageItem as ImageItem
import focus.FocusSheet
import app.focus.sheet.FocusDateTimePickerActionSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.imageResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import app.resources.Res
import app.resources.icCommonRight
import app.resources.icCircleClose
import app.resources.icCommonMenu
import app.resources.icEditEdit
import app.resources.icEditLink
import app.resources.appLauncherImage
import app.detail.share.DetailTextActionSheet
import app.detail.share.shareActionSheet
import share.ShareCaptureHost
import share.ShareCaptureState
import share.ShareSheet
import share.ShareSheetState
import share.ShareSheetType
import app.theme.AppTheme
import com.prileza.check.list.base.LocalGoLogin
import ui.LocalGoPremium
import ui.LocalShareHandler
import app.util.nowMillis
import app.util.formatDate
import app.util.rememberCommonPicker as rememberImagePicker
import app.list.base.CommonConfirmDialogState
import widget.DropdownBox
import widget.DropdownState
import app.list.base.DraftImagePreviewer
import app.list.base.DraftImageRow
import app.list.base.FileImagePreviewer
import app.list.base.FilePreviewerState
import app.list.base.ImagePickerState
import widget.logD
import widget.noRippleClickable
import app.list.base.showToast

/**
 * Entry composable for one check id: fills the view model with the detail before the body renders,
 * then refreshes it in the background, and turns a delete into "delete, then go back".
 */
@Composable
fun DetailPage(
    checkId: String,
    onSetting: () -> Unit,
    onEdit: () -> Unit,
    onHistory: () -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // koinViewModel resolves against the current ViewModelStoreOwner, so DetailBody and
    // DetailMainBody, composed directly inside this function, receive this same instance.
    val viewModel: DetailViewModel = koinViewModel()

    // Keyed on Unit, so the load runs once when DetailPage enters composition; a different checkId
    // passed while it stays composed does not reload.
    DisposableEffect(Unit) {
        // Load synchronously first, then refresh in the background
        runBlocking { viewModel.loadCheckDetail(checkId) }
        // Launched in the remembered scope, so the background refresh is cancelled if DetailPage
        // leaves composition before it finishes.
        scope.launch(Dispatchers.IO) { viewModel.refreshCheckDetail(checkId) }
        // Nothing needs undoing here; the scope owns the launched job.
        onDispose { }
    }

    DetailBody(
        onSetting = onSetting,
        onEdit = onEdit,
        onDelete = {
            scope.launch {
                // onBack runs only after deleteCheck returns normally; if it throws, the coroutine
                // ends and the page stays open.
                viewModel.deleteCheck()
                onBack()
            }
        },
        onHistory = onHistory,
        onBack = onBack,
    )
}

/**
 * Hosts the share flow and all overlays for the detail screen, then draws DetailMainBody, whose
 * share button only flips showShareMenu.
 */
@Composable
fun DetailBody(
    onSetting: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onHistory: () -> Unit,
    onBack: () -> Unit,
) {
    val viewModel: DetailViewModel = koinViewModel()
    val shareHandler = LocalShareHandler.current
    val scope = rememberCoroutineScope()
    val shareCaptureState = remember { ShareCaptureState() }
    // Drives the share action sheet; every menu action except onShare and onLink resets it, and
    // onQR does so only once a link has been obtained.
    var showShareMenu by remember { mutableStateOf(false) }
    val shareSheetState = remember { ShareSheetState() }
    // Kept as a MutableState object rather than a delegated var so both the sheet and the onText
    // handler read and write the same holder.
    val showTextSheet = remember { mutableStateOf(false) }
    // These states belong to the view model, so overlays registered below and the main body drive
    // the same dialogs, pickers and loading indicator.
    val alarmState = viewModel.alarmState
    val timePickerState = viewModel.timePickerState
    val confirmDialogState = viewModel.confirmDialogState
    val focusSheetState = viewModel.focusSheetState
    val loadingState = viewModel.loadingState
    val tipState = viewModel.tipState
    val popupHost = LocalPopupMapState.current
    val goLogin = LocalGoLogin.current
    // Remembered once so the file previewer keeps its state across recompositions of the popup
    // lambda.
    val previewerState = remember { FilePreviewerState() }
    // Timestamp taken at first composition and never changed afterwards; it serves only as the key
    // around FileImagePreviewer.
    val previewerKey = remember { nowMillis() }
    // Loaded here, outside the popup lambda, and captured by the onShare handler to pass along
    // with the link.
    val shareLogo = imageResource(Res.drawable.appLauncherImage)

    // Assigning into the host map on every recomposition replaces the previous entry, so the
    // overlays always capture current state and callbacks.
    popupHost.composables["detail_page_body"] = {
        fun reportShareCheckLink(
            coroutineScope: CoroutineScope,
            detailViewModel: DetailViewModel,
            method: String,
        ) {
            coroutineScope.launch {
                try {
                    detailViewModel.reportShare(method)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        FocusSheet(focusSheetState)
        AlarmPopup(alarmState, timePickerState, confirmDialogState = confirmDialogState)
        AlarmTimePicker(timePickerState)
        FocusDateTimePickerActionSheet(viewModel.markTimePicker)
        ShareSheet(shareSheetState, confirmDialogState, shareCaptureState)
        DetailTextActionSheet(showTextSheet.value) {
            // Closing the text sheet only resets its flag; the share menu was already closed when
            // the sheet was opened.
            showTextSheet.value = false
        }
        shareActionSheet(
            show = showShareMenu,
            onDelete = {
                scope.launch {
                    // Delete proceeds only when the confirm dialog returns true; cancelling leaves
                    // the menu and the check as they were.
                    if (confirmDialogState.requestResult(message = "确定要删除吗？", confirmText = "确定")) onDelete()
                }
            },
            onSetting = {
                onSetting()
                showShareMenu = false
            },
            onEdit = {
                onEdit()
                showShareMenu = false
            },
            onShare = { shareType ->
                scope.launch {
                    // The share link is fetched only for a logged-in user; the platform share
                    // handler then receives the share type, the link and the launcher logo.
                    handleShareLink(viewModel, confirmDialogState, goLogin) { link ->
                        shareHandler.share(shareType, link, shareLogo)
                    }
                }
                reportShareCheckLink(scope, viewModel, shareType.label)
            },
            onText = {
                showTextSheet.value = true
                showShareMenu = false
                reportShareCheckLink(scope, viewModel, "复制文字")
            },
            onLink = {
                scope.launch {
                    // Same login gate as sharing, but the obtained link is handed to copyLink
                    // instead.
                    handleShareLink(viewModel, confirmDialogState, goLogin) { link ->
                        shareHandler.copyLink(link)
                    }
                }
                reportShareCheckLink(scope, viewModel, "复制链接")
            },
            onQR = {
                scope.launch {
                    // The menu closes only after a link was obtained, so a login prompt or a
                    // failed fetch leaves it open.
                    handleShareLink(viewModel, confirmDialogState, goLogin) { link ->
                        showShareMenu = false
                        // The QR sheet shows the link itself, so this path depends on getShareLink
                        // succeeding.
                        shareSheetState.showQrCode(link)
                    }
                }
                reportShareCheckLink(scope, viewModel, "二维码")
            },
            onShareImage = {
                showShareMenu = false
                shareSheetState.show(ShareSheetType.Image)
                reportShareCheckLink(scope, viewModel, "分享图")
            },
            onDismissRequest = {
                showShareMenu = false
            },
        )
        commonLoading(loadingState)
        CommonConfirmDialog(confirmDialogState)
        TipPopup(tipState)
        key(previewerKey) {
            // key uses the value fixed at first composition, so the previewer keeps one identity
            // for the whole life of DetailBody.
            FileImagePreviewer(previewerState)
        }
    }

    // The share button here only opens the menu; every link-dependent action goes through the menu
    // above.
    DetailMainBody(
        onEdit = onEdit,
        onHistory = onHistory,
        onShare = {
            showShareMenu = true
        },
        onBack = onBack,
    )
    // Receives the same ShareCaptureState as ShareSheet, which is how the two share that state.
    ShareCaptureHost(shareCaptureState)
}

// A share link needs a logged-in user; otherwise ask to log in
internal suspend fun handleShareLink(
    viewModel: DetailViewModel,
    confirmDialogState: CommonConfirmDialogState,
    goLogin: () -> Unit,
    action: suspend (String) -> Unit,
) {
    // first() takes the user value current at call time and stops collecting, so the check happens
    // once per share attempt.
    val user = viewModel.userFlow.first()
    if (user == null) {
        // cancelable = false keeps the prompt open until the user picks confirm or cancel.
        val confirmed = confirmDialogState.requestResult(
            message = "\uD83D\uDC69\u200D\uD83D\uDCBB 需要登录才可以获取分享链接～",
            confirmText = "去登录",
            cancelable = false,
        )
        // In both cases the function returns without calling action, so after logging in the user
        // has to start the share again.
        if (confirmed) goLogin()
        return
    }
    try {
        // Fetching the link and running the action sit in one try, so a failure in either is
        // printed and reported by a toast.
        val link = viewModel.getShareLink()
        action(link)
    } catch (e: Exception) {
        e.printStackTrace()
        // Falls back to a fixed text when the exception carries no message.
        showToast(e.message ?: "链接获取异常！")
    }
}

/**
 * Main layout of the screen: the nav bar always shows, while the list and bottom panel appear only
 * once the detail is loaded, and edits trigger draft saves.
 */
@Composable
fun DetailMainBody(
    onEdit: () -> Unit,
    onHistory: () -> Unit,
    onShare: () -> Unit,
    onBack: () -> Unit,
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val viewModel: DetailViewModel = koinViewModel()
    // A state holder whose value is null until a detail is loaded; every read below handles the
    // null case.
    val checkDetail = viewModel.checkDetail
    val focusManager = LocalFocusManager.current
    val confirmDialogState = viewModel.confirmDialogState
    val loadingState = viewModel.loadingState

    // Keyed on Unit, so settings and user observation start once per entry and are cancelled
    // together with the remembered scope.
    DisposableEffect(Unit) {
        scope.launch(Dispatchers.IO) { viewModel.loadSettings() }
        scope.launch(Dispatchers.IO) { viewModel.observeUser() }
        onDispose { }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Any tap on the page clears focus with force = true, which closes the remark
                // keyboard even if the field would keep focus.
                detectTapGestures(onTap = {
                    focusManager.clearFocus(true)
                })
            }
            .background(MaterialTheme.colorScheme.background)
    ) {
        // False while no detail is loaded; otherwise the detail decides from the completed-column
        // setting.
        val showCompletedColumn =
            checkDetail.value?.showCompletedColumn(viewModel.completedColumnSetting.value) == true
        // Passed as a MutableState into DetailCheckList, which can update it as the list scrolls;
        // it then feeds the nav styling here.
        val isTop = remember { mutableStateOf(true) }
        // isTop is combined with showCompletedColumn, so when the completed column is shown the
        // nav stays in its top styling (background colour, title hidden) whatever isTop says.
        CheckDetailNav(
            isTop = isTop.value || showCompletedColumn,
            title = checkDetail.value?.title ?: "未命名",
            onShare = onShare,
            onBack = onBack,
        )
        // weight(1F) makes the animated body take all height left below the nav bar.
        AnimatedVisibility(
            visible = checkDetail.value != null,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
        ) {
            // Read again inside the content because AnimatedVisibility keeps composing it during
            // the exit animation, when the value may already be null.
            val checkDetailValue = checkDetail.value
            if (checkDetailValue != null) {
                // Keyed on lastEditTime, so every remark edit (via updateRemarks) saves a draft;
                // it also runs once when the body first appears, and a newer edit cancels a save
                // still running.
                LaunchedEffect(viewModel.lastEditTime.value) {
                    viewModel.saveDraft()
                }
                // Keyed on the detail object itself, so a sync runs on entry and whenever a detail
                // that is not equal to the previous one is published.
                DisposableEffect(checkDetailValue) {
                    scope.launch(Dispatchers.IO) {
                        viewModel.syncCheckDetail(checkDetailValue)
                    }
                    onDispose { }
                }
                // Treat a bottom inset above 100px as a visible keyboard
                val imeVisible = WindowInsets.ime.getBottom(density) > 100
                // The click layer is enabled only while the keyboard counts as visible, so normal
                // taps reach the list untouched.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .noRippleClickable(
                            enabled = imeVisible,
                            onClick = {
                                if (imeVisible) focusManager.clearFocus()
                            },
                        )
                ) {
                    // Local to this composition; it drives the pull indicator for exactly as long
                    // as refresh() suspends.
                    val refreshing = remember { mutableStateOf(false) }
                    PullRefreshBox(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1F),
                        refreshing = refreshing.value,
                        onRefresh = {
                            scope.launch {
                                refreshing.value = true
                                viewModel.refresh()
                                refreshing.value = false
                            }
                        },
                        onScrollToEnd = {
                            if (it) {
                                scope.launch { viewModel.loadMoreHistory() }
                            }
                        },
                    ) {
                        // The list receives the same scope, dialog state and loading state as the
                        // rest of the screen, plus isTop for writing back its scroll position.
                        DetailCheckList(
                            showCompletedColumn = showCompletedColumn,
                            viewModel = viewModel,
                            checkDetail = checkDetailValue,
                            scope = scope,
                            confirmDialogState = confirmDialogState,
                            onHistory = onHistory,
                            onEdit = onEdit,
                            loadingState = loadingState,
                            isTop = isTop,
                        )
                    }
                    // animateContentSize animates the panel in and out as the item count crosses
                    // zero.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .animateContentSize()
                    ) {
                        // Without any check items the bottom panel (remarks, images, mark time,
                        // reset and save) is not shown at all.
                        if (checkDetailValue.checkItemCount > 0) {
                            DetailBottomHandle(
                                viewModel = viewModel,
                                checkDetail = checkDetailValue,
                                onHistory = onHistory,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Bottom panel for one detail: keeps a local image list synced from the detail's file names,
 * offers remark/image/mark-time options and holds the reset and save buttons.
 */
@Composable
fun DetailBottomHandle(
    viewModel: DetailViewModel,
    checkDetail: CheckDetailModel,
    onHistory: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val fileUseCase = koinInject<FileUseCase>()
    val scope = rememberCoroutineScope()
    val confirmDialogState = viewModel.confirmDialogState
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppTheme.spacing.large)
            .navigationBarsPadding()
    ) {
        OnePixelLine()
        // A MutableState owned by the detail; the remark field writes straight into it, so the
        // model sees edits without any copy.
        val remarks = checkDetail.remarks
        // Remembered without a key, so the list object survives detail changes; handleSyncImages
        // replaces its contents instead.
        val images = remember { mutableStateListOf<ImageItem>() }

        // Rebuilds the image list from the detail's file names: each entity becomes an item with
        // its id, name and resolved path, with "" when the name or path is missing.
        suspend fun handleSyncImages(
            fileUseCase: FileUseCase,
            checkDetail: CheckDetailModel,
            images: SnapshotStateList<ImageItem>,
        ) {
            // pathFlow.first() runs once per entity, taking the current base path each time.
            val list = fileUseCase.getFileEntitiesByNames(checkDetail.files).map { entity ->
                val id = entity.id
                val name = entity.name ?: ""
                val path = fileUseCase.getFileItem(fileUseCase.pathFlow.first(), entity)?.toString() ?: ""
                ImageItem(id, name, path)
            }
            // Clearing and refilling the same snapshot list lets the image row and the image grid
            // state, which hold this instance, see the new content.
            images.clear()
            images.addAll(list)
        }

        // Besides setting the text, bumping lastEditTime re-keys the LaunchedEffect in
        // DetailMainBody, which saves a draft.
        fun updateRemarks(remarks: MutableState<String>, viewModel: DetailViewModel, value: String) {
            remarks.value = value
            viewModel.lastEditTime.value = nowMillis()
        }

        // Starts as null; each new value from fileSyncFlow re-runs the image sync below.
        val fileSyncEvent = viewModel.fileSyncFlow.collectAsState(null).value
        // Runs on first composition, on a new detail object and on each file sync event.
        LaunchedEffect(checkDetail, fileSyncEvent) {
            handleSyncImages(fileUseCase, checkDetail, images)
            // Files may still be syncing, try once more after a short delay
            if (checkDetail.files.size != images.size) {
                delay(1000L)
                handleSyncImages(fileUseCase, checkDetail, images)
            }
            logD("LaunchedEffect checkDetail $checkDetail, ${checkDetail.files.size}, ${images.size}")
        }

        // Picked images are added by the view model on IO; the list is then rebuilt on Main, where
        // the snapshot list is read by the UI.
        val imagePicker = rememberImagePicker(confirmDialogState) { list ->
            scope.launch(Dispatchers.IO) {
                viewModel.addImages(checkDetail, list, fileUseCase)
                withContext(Dispatchers.Main) {
                    handleSyncImages(fileUseCase, checkDetail, images)
                }
            }
        }

        // Opens the remark field even while the remark text is still empty.
        val showRemarksInput = remember { mutableStateOf(false) }
        // One value for both the size animation and the delay before focusing the new field, so
        // focus is requested after the field has grown in.
        val animateDuration = 400L
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(animationSpec = tween(animateDuration.toInt()))
        ) {
            Spacer(modifier = Modifier.height(AppTheme.spacing.large - AppTheme.spacing.small))
            // Starts expanded; the toggle only appears once there is an image or a remark.
            val expanded = remember { mutableStateOf(true) }
            // The remark field shows while it was opened explicitly or while there is remark text;
            // clearing the text alone keeps it open only if the flag is set.
            val showRemarks = showRemarksInput.value || remarks.value.isNotEmpty()
            // Example: no images, no remark and the field closed gives false, so the option row
            // always shows and no collapse toggle appears.
            val hasAttachment = images.isNotEmpty() || showRemarks
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.spacing.large)
            ) {
                // A pill-shaped text button; a caller that passes its own modifier replaces the
                // default top and end padding rather than adding to it.
                @Composable
                fun OptionItem(
                    modifier: Modifier = Modifier.padding(
                        top = AppTheme.spacing.small,
                        end = AppTheme.spacing.small,
                    ),
                    text: String,
                    onClick: () -> Unit,
                ) {
                    val fontSize = AppTheme.fontSize.small
                    Text(
                        text = text,
                        modifier = modifier
                            .clip(AppTheme.shapes.medium)
                            .clickable { onClick() }
                            .background(MaterialTheme.colorScheme.background)
                            .padding(
                                horizontal = AppTheme.spacing.medium,
                                vertical = AppTheme.spacing.tiny,
                            )
                            .animateContentSize(),
                        color = MaterialTheme.colorScheme.onBackground.copy(0.8F),
                        fontSize = fontSize,
                        lineHeight = fontSize * 1.6F,
                    )
                }

                Box(
                    modifier = Modifier
                        .animateContentSize()
                        .align(Alignment.CenterStart)
                ) {
                    // When something is attached and the panel is collapsed, this left slot is
                    // empty and only the toggle on the right remains.
                    if (!hasAttachment || expanded.value) {
                        FlowRow(modifier = Modifier.fillMaxWidth()) {
                            Box(modifier = Modifier.animateContentSize()) {
                                // The remark option disappears once the field is open or holds
                                // text, since the field itself is then on screen.
                                if (!showRemarksInput.value && remarks.value.isEmpty()) {
                                    OptionItem(
                                        text = "\uD83D\uDCDD 备注",
                                        onClick = {
                                            scope.launch {
                                                // Order matters: the field is shown first, the delay
                                                // lets it animate in, and only then is focus
                                                // requested on a field that exists.
                                                showRemarksInput.value = true
                                                delay(animateDuration)
                                                focusRequester.requestFocus()
                                            }
                                        },
                                    )
                                }
                            }
                            Box(modifier = Modifier.animateContentSize()) {
                                // The image option is offered only while there are no images;
                                // afterwards images are added through the grid's own add action.
                                if (images.isEmpty()) {
                                    val dropdownState = remember { DropdownState() }
                                    // The anchor pill opens the dropdown; each entry collapses it
                                    // and then launches the picker with true for the "拍照" entry
                                    // and false for the "相册" entry.
                                    DropdownBox(
                                        state = dropdownState,
                                        anchor = {
                                            OptionItem(
                                                text = "\uD83D\uDDBC 图片",
                                                onClick = { dropdownState.expand() },
                                            )
                                        },
                                        content = {
                                            OptionItem(
                                                text = "\uD83D\uDCF7 拍照",
                                                onClick = {
                                                    dropdownState.collapse()
                                                    imagePicker.launch(true)
                                                },
                                            )
                                            OptionItem(
                                                text = "\uD83D\uDDBC 相册",
                                                onClick = {
                                                    dropdownState.collapse()
                                                    imagePicker.launch(false)
                                                },
                                            )
                                        },
                                    )
                                }
                            }
                            // A state holder for the mark time; null means none has been chosen.
                            val markTime = checkDetail.markTime
                            // A chosen time is shown through formatDate with the pattern
                            // yyyy-MM-dd HH:mm; otherwise a fixed label is shown.
                            val markTimeText = if (markTime.value != null) {
                                "\uD83D\uDCBE\uD83D\uDC49 " + markTime.value!!.formatDate("yyyy-MM-dd HH:mm")
                            } else {
                                "\uD83D\uDCC5 补记"
                            }
                            OptionItem(
                                text = markTimeText,
                                onClick = {
                                    scope.launch {
                                        // The view model receives the state holder as well as the
                                        // detail, so the picked value can be written back into
                                        // markTime.
                                        viewModel.pickMarkTime(markTime, checkDetail)
                                    }
                                },
                            )
                        }
                    }
                }
                // Right slot of the same Box; it holds only the expand/collapse toggle.
                Box(
                    modifier = Modifier
                        .animateContentSize()
                        .align(Alignment.CenterEnd)
                ) {
                    if (hasAttachment) {
                        // When collapsed, the toggle box fills the width and centres its content;
                        // when expanded it wraps the pill at the end of the row.
                        Box(
                            modifier = if (expanded.value) Modifier else Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Overrides the default padding, dropping the end inset so the pill
                            // sits flush with the right edge.
                            OptionItem(
                                modifier = Modifier.padding(top = AppTheme.spacing.small),
                                text = if (expanded.value) "收起" else "展开",
                                onClick = {
                                    expanded.value = !expanded.value
                                },
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(AppTheme.spacing.large))
            // Collapsing hides both the image row and the remark field; the image list and the
            // remark text themselves are kept.
            if (expanded.value) {
                // Remembered without keys, so it keeps the first images list, picker and scope;
                // this works because the list instance never changes.
                val imageGridState = remember {
                    ImagePickerState(
                        images = images,
                        onAdd = { fromCamera ->
                            focusManager.clearFocus()
                            imagePicker.launch(fromCamera)
                        },
                        onMove = { from, to ->
                            scope.launch { viewModel.moveImage(images, from, to) }
                        },
                        onRemove = { image ->
                            scope.launch { viewModel.removeImage(images, image) }
                        },
                    )
                }
                // Displays the image grid state, which holds the same images list that
                // handleSyncImages refills.
                DraftImageRow(
                    state = imageGridState,
                    itemBackground = MaterialTheme.colorScheme.background,
                    itemPadding = PaddingValues(
                        start = AppTheme.spacing.large,
                        end = AppTheme.spacing.large,
                        bottom = AppTheme.spacing.large,
                    ),
                )
                // Registered under a fixed key each time this expanded branch recomposes, so the
                // previewer overlay reads the same grid state as the row.
                LocalPopupMapState.current.composables["detail_bottom_handle_draft_image_popup"] = {
                    DraftImagePreviewer(imageGridState)
                }
                if (showRemarks) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.spacing.large)
                    ) {
                        // The field shares focusRequester with the remark option, which is how
                        // tapping that option puts the cursor here.
                        DetailRemarksInput(
                            value = remarks.value,
                            placeholder = "请输入备注..",
                            focusRequester = focusRequester,
                            backgroundColor = MaterialTheme.colorScheme.background,
                            onValueChange = {
                                updateRemarks(remarks, viewModel, it)
                            },
                            onClose = {
                                showRemarksInput.value = false
                                updateRemarks(remarks, viewModel, "")
                            },
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.spacing.large)
        ) {
            // Reset is delegated to the detail model right away, with no confirmation step.
            DetailResetButton(
                modifier = Modifier.weight(1F),
                onClick = {
                    checkDetail.reset()
                },
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.small))
            val goPremium = LocalGoPremium.current
            val goLogin = LocalGoLogin.current
            // Saving runs on IO and hands the view model the history, dialog, premium and login
            // callbacks it may need during the save.
            MainConfirmButton(
                modifier = Modifier.weight(1F),
                text = "保存记录",
                onConfirm = {
                    scope.launch(Dispatchers.IO) {
                        viewModel.saveRecord(
                            checkDetail,
                            onHistory,
                            confirmDialogState,
                            goPremium,
                            goLogin,
                        )
                    }
                },
            )
        }
    }
}

/**
 * A full-width tappable hint row with a label on the left and an arrow on the right; the whole row
 * calls onClick.
 */
@Composable
fun DetailWhatsMarkTime(
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(top = AppTheme.spacing.medium)
            .fillMaxWidth()
            .clip(AppTheme.shapes.large)
            .background(MaterialTheme.colorScheme.tertiaryContainer)
            .clickable { onClick() }
            .padding(AppTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val contentColor = MaterialTheme.colorScheme.onBackground.copy(0.6F)
        Text(
            text = "\uD83D\uDC4B 什么是补记？",
            color = contentColor,
        )
        Spacer(modifier = Modifier.weight(1F))
        Icon(
            painter = painterResource(Res.drawable.icCommonRight),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = contentColor,
        )
    }
}

/**
 * Remark text field of at most three lines with a placeholder, an optional focus requester and a
 * close button that calls onClose.
 */
@Composable
fun DetailRemarksInput(
    value: String,
    placeholder: String = "请输入..",
    focusRequester: FocusRequester? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    textColor: Color = MaterialTheme.colorScheme.onBackground.copy(0.8F),
    placeholderColor: Color = MaterialTheme.colorScheme.onBackground.copy(0.2F),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (String) -> Unit,
    onClose: () -> Unit,
) {
    val modifier = Modifier.fillMaxWidth()
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = if (focusRequester != null) modifier.focusRequester(focusRequester) else modifier,
        textStyle = TextStyle(color = textColor, fontSize = AppTheme.fontSize.medium),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        maxLines = 3,
        cursorBrush = SolidColor(textColor),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .padding(bottom = AppTheme.spacing.large)
                    .fillMaxWidth()
                    .clip(AppTheme.shapes.medium)
                    .background(backgroundColor)
                    .padding(AppTheme.spacing.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The placeholder and the inner text field share one Box, so the placeholder sits
                // under the cursor and is drawn only while the value is empty.
                Box(modifier = Modifier.weight(1F)) {
                    CommonPlaceholder(
                        enabled = value.isEmpty(),
                        placeholder = placeholder,
                        textStyle = TextStyle(color = placeholderColor, fontSize = AppTheme.fontSize.medium),
                    )
                    innerTextField()
                }
                // A fixed 28 dp circular tap target; the icon inside fills 60% of it.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .clickable { onClose() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.icCircleClose),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(0.6F),
                        tint = MaterialTheme.colorScheme.error.copy(0.8F),
                    )
                }
            }
        },
    )
}

/**
 * Top bar whose background animates between the background and surface colours and whose title
 * shows only when isTop is false.
 */
@Composable
fun CheckDetailNav(
    isTop: Boolean,
    title: String,
    onShare: (() -> Unit)? = null,
    onBack: () -> Unit,
) {
    val backgroundColor by animateColorAsState(
        if (isTop) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.surface
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .statusBarsPadding()
    ) {
        NormalNav(
            center = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = AppTheme.spacing.small),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The enter and exit offsets equal the title's own height, so it slides up
                    // from just below its slot and drops back out.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = !isTop,
                        enter = slideIn { IntOffset(0, it.height) } + fadeIn(),
                        exit = slideOut { IntOffset(0, it.height) } + fadeOut(),
                    ) {
                        Text(text = title, maxLines = 1)
                    }
                }
            },
            trailing = {
                if (onShare != null) {
                    // The share button appears only when a callback is given; DetailMainBody
                    // always passes one.
                    CommonIconButton(
                        icon = Res.drawable.icEditLink,
                        onClick = { onShare() },
                    )
                }
            },
            onBack = onBack,
        )
        OnePixelLine()
    }
}

/**
 * Centred button with an edit icon and a label, both in the primary colour, which calls onClick
 * when tapped.
 */
@Composable
fun DetailTabRemarkBtn(
    onClick: () -> Unit,
) {
    val primaryColor = MaterialTheme.colorScheme.primary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.background)
            .clickable { onClick() }
            .padding(AppTheme.spacing.medium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(Res.drawable.icEditEdit),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = primaryColor,
        )
        Spacer(modifier = Modifier.width(AppTheme.spacing.small))
        Text(text = "添加备注", color = primaryColor)
    }
}

/**
 * Header row for the check items with yes and no labels, a checked/total counter and an optional
 * menu button; double-tapping the label pill flips the alignment.
 */
@Composable
fun DetailYesOrNoRaw(
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    checkedCount: Int,
    totalCount: Int,
    alignLeft: Boolean,
    onAlignmentChanged: (Boolean) -> Unit,
    onAction: (() -> Unit)? = null,
) {
    // Rtl mirrors the Row order, so with alignLeft false the same content is laid out from the
    // right edge.
    CompositionLocalProvider(
        LocalLayoutDirection provides if (alignLeft) LayoutDirection.Ltr else LayoutDirection.Rtl
    ) {
        // Used for the row height and the width of the no column; the yes column is given 34 dp
        // instead.
        val itemSize = 32
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemSize.dp)
        ) {
            Row(
                modifier = Modifier
                    .clip(AppTheme.shapes.medium)
                    .background(backgroundColor)
                    .combinedClickable(
                        onDoubleClick = {
                            onAlignmentChanged(!alignLeft)
                        },
                        onClick = {},
                    )
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val fontSize = AppTheme.fontSize.medium
                Box(
                    modifier = Modifier
                        .width(34.dp)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "是",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = fontSize,
                        lineHeight = fontSize,
                    )
                }
                Spacer(modifier = Modifier.width(AppTheme.spacing.tiny))
                Box(
                    modifier = Modifier
                        .width(itemSize.dp)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "否",
                        color = MaterialTheme.colorScheme.error,
                        fontSize = fontSize,
                        lineHeight = fontSize,
                    )
                }
                Spacer(modifier = Modifier.width(AppTheme.spacing.medium))
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "$checkedCount/$totalCount",
                        color = MaterialTheme.colorScheme.onBackground.copy(0.8F),
                        fontSize = fontSize,
                        lineHeight = fontSize,
                        style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum"),
                    )
                }
                Spacer(modifier = Modifier.width(AppTheme.spacing.small))
            }
            // The menu button shows only with a callback and while checkedCount is below 50; at 49
            // it shows, at 50 it is hidden.
            if (onAction != null && checkedCount < 50) {
                Spacer(modifier = Modifier.width(AppTheme.spacing.small))
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1.54F)
                        .clip(AppTheme.shapes.medium)
                        .background(backgroundColor)
                        .clickable { onAction() }
                        .padding(vertical = AppTheme.spacing.small),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.icCommonMenu),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        tint = MaterialTheme.colorScheme.onBackground.copy(0.6F),
                    )
                }
            }
        }
    }
}

/**
 * One check item with two boxes: checked true means yes, false means no and null means unanswered;
 * onChecked receives the new value.
 */
@Composable
fun DetailCheckItem(
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    alignLeft: Boolean,
    checkItem: SimpleCommitItem,
    onChecked: (Boolean?) -> Unit,
    onDoubleClick: (() -> Unit)? = null,
) {
    val checked by checkItem.checked
    // The outer direction is saved so the text can be restored to it inside the mirrored row.
    val layoutDirection = LocalLayoutDirection.current
    CompositionLocalProvider(
        LocalLayoutDirection provides if (alignLeft) LayoutDirection.Ltr else LayoutDirection.Rtl
    ) {
        Row(
            modifier = Modifier
                .graphicsLayer {
                    // Answered items, yes or no, fade to 40% opacity; unanswered ones stay fully
                    // opaque.
                    alpha = if (checked != null) 0.4F else 1F
                }
                .fillMaxWidth()
                .clip(AppTheme.shapes.medium)
                .background(backgroundColor)
                .combinedClickable(
                    enabled = onDoubleClick != null,
                    onDoubleClick = {
                        onDoubleClick?.invoke()
                    },
                    onClick = {},
                )
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the yes box when checked is already true clears it to null; from false or
            // null it sets true.
            CommonCheckBox(
                checked = checked == true,
                onClick = {
                    onChecked(if (checked == true) null else true)
                },
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.tiny))
            // Mirror of the yes box for false: from false it clears to null, otherwise it sets
            // false.
            CommonCheckBox(
                checked = checked == false,
                error = true,
                onClick = {
                    onChecked(if (checked == false) null else false)
                },
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.medium))
            // The title colour follows the answer and animates on each change: primary for yes,
            // error for no, muted for unanswered.
            val titleColor by animateColorAsState(
                when (checked) {
                    true -> MaterialTheme.colorScheme.primary
                    false -> MaterialTheme.colorScheme.error
                    else -> MaterialTheme.colorScheme.onBackground.copy(0.8F)
                }
            )
            // Restores the caller's direction so the text is not laid out right-to-left when the
            // row is mirrored.
            CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
                Text(
                    text = checkItem.content,
                    modifier = Modifier.weight(1F),
                    color = titleColor,
                )
            }
        }
    }
}

/**
 * Outlined button with a 1.2 dp border in the given colour, a centred label and rounded corners;
 * the whole box is clickable.
 */
@Composable
fun DetailResetButton(
    modifier: Modifier = Modifier,
    text: String = "重置",
    color: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.medium)
            .border(1.2.dp, color, AppTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.surface)
            .clickable { onClick() }
            .padding(vertical = AppTheme.spacing.medium),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = color)
    }
}
