package com.prileza.check.list.page.main.check

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.folder.row.CheckDesktopBody
import app.folder.row.CheckMobileBody
import common.isWideScreen
import app.folder.row.CheckSideFlatMenu
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.mainpage.MainPageAction
import app.check.UserStats
import com.prileza.check.list.base.CommonConfirmDialog
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.maxCountConfirmRequest
import com.prileza.check.list.base.selectFolderActionSheet
import com.prileza.check.list.domain.room.po.CheckDetailModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The Check tab: the folder row and the grid of the chosen folder's lists, with the round buttons
 * beside; it moves lists to a folder (a new one may be made in the sheet), duplicates them, and
 * shows the plan's limit where a new list would pass it.
 */
@Composable
fun CheckBody(pageAction: MainPageAction) {
    val scope = rememberCoroutineScope()
    val viewModel = koinViewModel<CheckViewModel>()
    val folderState = remember { SelectFolderActionSheetState() }
    val confirmState = remember { CommonConfirmDialogState() }
    val countState = viewModel.maxCheckCount.collectAsState(UserStats.Normal.checkCount)
    val loginState = viewModel.hasUserLogin.collectAsState(false)
    val vipState = viewModel.isVip.collectAsState(false)
    val goVip = LocalGoVip.current
    val goLogin = LocalLoginAction.current
    LocalPopupMapState.current.composables["check_body"] = {
        selectFolderActionSheet(
            countState.value,
            viewModel.folderList.size,
            viewModel.folderList,
            folderState,
            confirmState,
        ) { name -> viewModel.createFolder(name) }
        CommonConfirmDialog(confirmState)
    }
    val onMove: (List<CheckDetailModel>) -> Unit = { details ->
        scope.launch {
            checkBodyDetailCoroutine(
                details, folderState, viewModel, viewModel.selectState,
                countState, loginState, vipState, confirmState, goLogin, goVip,
            )
        }
    }
    val onDuplicate: (CheckDetailModel) -> Unit = { detail ->
        scope.launch {
            checkBodyRefreshCoroutine(
                detail, scope, viewModel, countState, loginState, vipState, confirmState, goLogin, goVip,
            )
        }
    }
    val onMaxCount: () -> Unit = {
        scope.launch { checkBodyLoadCoroutine(countState, loginState, vipState, confirmState, goLogin, goVip) }
    }
    if (isWideScreen()) {
        CheckDesktopBody(pageAction, onMove, onDuplicate, onMaxCount)
        return
    }
    // The menu is drawn above the grid in one Box: the pager would lay two children side by side.
    Box(Modifier.fillMaxSize()) {
        CheckMobileBody(pageAction, onMove, onDuplicate, onMaxCount)
        CheckSideFlatMenu(pageAction) {
            scope.launch { checkBodyReloadCoroutine(countState, loginState, vipState, confirmState, goLogin, goVip) }
        }
    }
}

/** The plan's limit prompt: sign in, become a member, or (a member) the limit itself. */
suspend fun showCreateLimitTipInternal(
    countState: State<Int>,
    enabledState: State<Boolean>,
    visibleState: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    val count = countState.value
    maxCountConfirmRequest(
        isLogin = enabledState.value,
        isVip = visibleState.value,
        loginMessage = "\uD83D\uDE35\u200D\uD83D\uDCAB 未登录时仅支持创建${count}个检查单～",
        vipMessage = "\uD83D\uDC4B 非会员仅支持创建${count}个检查单～",
        title = "\uD83D\uDE25 目前仅支持创建最多${count}个检查单～",
        state = confirmState,
        goVip = onConfirm,
        goLogin = onCancel,
    )
}

/** Asks for a folder in the sheet and moves the lists into it; the selection ends. */
suspend fun moveToFolderInternal(
    folderState: SelectFolderActionSheetState,
    model: CheckViewModel,
    selectionState: app.list.base.SelectableListState<CheckDetailModel>,
    countState: State<Int>,
    enabledState: State<Boolean>,
    visibleState: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    details: List<CheckDetailModel>,
) {
    val folder = folderState.getFolder() ?: return
    model.moveToFolder(folder, details)
    selectionState.exitSelection()
}

/** Duplicates the list unless the plan's limit is reached, where the limit prompt shows. */
suspend fun duplicateCheckAction(
    scope: CoroutineScope,
    model: CheckViewModel,
    countState: State<Int>,
    enabledState: State<Boolean>,
    visibleState: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    detail: CheckDetailModel,
) {
    if (!model.canRunAction()) {
        showCreateLimitTipInternal(countState, enabledState, visibleState, confirmState, onCancel, onConfirm)
        return
    }
    model.duplicate(detail)
}
