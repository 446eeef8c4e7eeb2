/*
 * Builds the phone main check page body and its floating action column, both working from a
 * CheckViewModel resolved through Koin. CheckMobileBody puts a folder row above the check grid
 * inside a pull-to-refresh box, whose refresh and resume callbacks reload folders through
 * launchRefresh and onToggleChanged. The view model's selection state drives both composables:
 * while selection is active the folder row is hidden, back exits selection, and CheckSideFlatMenu
 * slides its buttons away. The create button first asks the view model whether an action is
 * allowed and calls onMaxCount instead when it is not.
 */
package app.folder.row

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import app.list.base.installBackHandler
import app.list.base.showToast
import app.mainpage.MainPageAction
import app.icon.IconPainterHelper
import app.resources.icHomeHistory
import app.resources.IconResources
import app.theme.Layout
import com.prileza.check.list.base.CommonPullToRefreshBox
import com.prileza.check.list.base.OnePixelLineWrap
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.page.main.check.CheckGridContent
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.check.MainFolderRow
import com.prileza.check.list.page.main.mainFabButton
import com.prileza.check.list.page.main.mainFabLightButton
import com.prileza.check.list.page.main.mainFabNotificationButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CheckMobileBody(
    pageAction: MainPageAction,
    onMove: (List<CheckDetailModel>) -> Unit,
    onDuplicate: (CheckDetailModel) -> Unit,
    onMaxCount: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val checkViewModel = koinViewModel<CheckViewModel>()
    val selectState = checkViewModel.selectState
    // Flipped by launchRefresh around the folder reload. remember keeps it across recompositions,
    // starting at false.
    val refreshingState = remember { mutableStateOf(false) }
    val folderNameState = checkViewModel.folderNameState
    checkViewModel.initialize()

    CommonPullToRefreshBox(
        modifier = Modifier.fillMaxSize(),
        enabled = refreshingState.value,
        onRefresh = { launchRefresh(scope, refreshingState, checkViewModel) },
        onResume = { onToggleChanged(scope, checkViewModel, it) },
    ) {
        // Read once per pass of the content block, so the back handler, folder row and grid all
        // see the same selection value.
        val isSelecting = selectState.selectionActive.value
        // Back is intercepted only while selecting. Otherwise it goes to whatever handler sits
        // outside this box.
        installBackHandler(enabled = isSelecting) { selectState.exitSelection() }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.tertiaryContainer)
                        .animateContentSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    if (!isSelecting) {
                        // Only folders flagged visible reach the row. An empty result still
                        // renders MainFolderRow with an empty list.
                        val visibleFolders = checkViewModel.folderList.filter { it.visible }
                        OnePixelLineWrap {
                            MainFolderRow(
                                visibleFolders,
                                folderNameState.value,
                                { checkViewModel.chooseFolder(it.id) },
                                { pageAction.onCheckFolder() },
                            )
                        }
                    }
                }
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CheckGridContent(
                        mainViewModel = pageAction,
                        selectState = selectState,
                        onMaxCount = onMaxCount,
                        onDetail = pageAction.onCheckDetail,
                        onEdit = pageAction.onCheckEdit,
                        onMove = { onMove(it) },
                        onDuplicate = onDuplicate,
                    )
                }
            }
        }
    }
}

private fun launchRefresh(
    scope: CoroutineScope,
    refreshingState: MutableState<Boolean>,
    viewModel: CheckViewModel,
) {
    // The flag is set before loadFolders and cleared after it in one coroutine, so it stays true
    // for the whole call. If loadFolders throws, the clearing line is skipped.
    scope.launch {
        refreshingState.value = true
        viewModel.loadFolders()
        refreshingState.value = false
    }
}

private fun onToggleChanged(scope: CoroutineScope, viewModel: CheckViewModel, checked: Boolean) {
    // Only a true value triggers a reload, and this path leaves the refreshing flag untouched.
    if (checked) {
        scope.launch { viewModel.loadFolders() }
    }
}

@Composable
fun CheckSideFlatMenu(
    pageAction: MainPageAction,
    onMaxCount: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val checkViewModel = koinViewModel<CheckViewModel>()
    val selectState = checkViewModel.selectState
    // The menu shows on the same condition as the folder row in CheckMobileBody: no active
    // selection.
    val visible = !selectState.selectionActive.value

    AnimatedVisibility(
        visible = visible,
        modifier = Modifier.fillMaxSize(),
        enter = slideIn { IntOffset(it.width, 0) },
        exit = slideOut { IntOffset(it.width, 0) },
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(Layout.padding.page)
                .navigationBarsPadding(),
            contentAlignment = Alignment.BottomEnd,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                mainFabNotificationButton {
                    pageAction.onCheckAlarm()
                }
                Spacer(modifier = Modifier.height(Layout.padding.gap))
                mainFabLightButton(
                    icon = IconPainterHelper.painter(
                        IconResources.DrawableScope.icHomeHistory,
                    ),
                ) {
                    pageAction.onCheckHistory()
                }
                Spacer(modifier = Modifier.height(Layout.padding.gap))
                mainFabButton {
                    // The launch belongs to rememberCoroutineScope, so it is cancelled if this
                    // menu leaves composition.
                    scope.launch {
                        try {
                            // When the check fails, onMaxCount runs and return@launch ends only
                            // this coroutine, so onCheckCreate is never reached.
                            if (!checkViewModel.canRunAction()) {
                                onMaxCount()
                                return@launch
                            }
                            // The new check goes into whichever folder the view model reports as
                            // current at tap time.
                            pageAction.onCheckCreate(checkViewModel.currentFolderId())
                        } catch (error: Exception) {
                            // Any Exception from the check or the create call becomes a toast. A
                            // null message falls back to a fixed text.
                            showToast(error.message ?: "操作失败！")
                        }
                    }
                }
            }
        }
    }
}
