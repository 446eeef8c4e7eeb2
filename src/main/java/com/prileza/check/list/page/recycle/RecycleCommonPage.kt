/*
 * Builds a recycle-bin screen for any AlarmRecord type. The screen has a selection bar on top, a
 * pull-to-refresh area around the caller's list content, and a bottom bar with delete-forever and
 * restore actions. Selection comes from SelectableListState, and all data work goes to
 * RecycleBinViewModel. Restoring runs through a folder sheet and confirm dialog registered in the
 * shared popup map under popupMapLabel, so this page only calls show() on the sheet state. Each of
 * the delete and restore paths leaves selection mode after its view-model call returns.
 */
package com.prileza.check.list.page.recycle

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import app.list.base.EditTabMenuItem
import app.list.base.SelectionBar
import app.list.base.installBackHandler

import app.resources.Res
import app.resources.icEditDelete
import app.resources.icEditResume

import app.theme.Layout

import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.CommonPullToRefreshBox
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.OnePixelLineWrap
import com.prileza.check.list.base.FolderActionSheet
import app.check.AlarmRecord
import com.prileza.check.list.domain.room.po.FolderCategory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * T ties the selection state and the view model to one record type, so selectedItems can go
 * straight into restoreSuspend and removeSuspend.
 */
@Composable
fun <T : AlarmRecord> RecycleCommonPage(
    selectedState: SelectableListState<T>,
    viewModel: RecycleBinViewModel<T>,
    popupMapLabel: String,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Lives only in this composition and is passed as enabled to the refresh box, so a second pull
    // cannot start while viewModel.refresh() is still running.
    var refreshing by remember { mutableStateOf(false) }
    val isEditing = selectedState.selectionActive.value
    installBackHandler(isEditing) { selectedState.exitSelection() }

    // Remembered so they survive recomposition; the same instances go to the popup lambda and to
    // the action lambdas below, which is how show() and requestResult() here reach the sheet and
    // dialog drawn from the popup map.
    val commonConfirmDialogState = remember { CommonConfirmDialogState() }
    val selectFolderActionSheetState = remember { SelectFolderActionSheetState() }
    val folderIndexState = viewModel.folderIndexState

    val popupMapState = LocalPopupMapState.current
    // The entry under popupMapLabel is reassigned on every recomposition, replacing the previous
    // lambda. The sheet gets the full folder count but a list without Default-category folders, so
    // those folders are never offered as a restore target.
    popupMapState.composables[popupMapLabel] = {
        FolderActionSheet(
            selectedIndex = folderIndexState.value,
            folderCount = viewModel.folders.size,
            folders = viewModel.folders.filter { it.category != FolderCategory.Default.code },
            state = selectFolderActionSheetState,
            confirmState = commonConfirmDialogState,
            onSelect = { folder ->
                viewModel.selectFolder(folder)
                // The restore waits for the folder picked in the sheet; selection mode is left
                // after restoreSuspend returns.
                viewModel.restoreSuspend(selectedState.selectedItems, folder)
                selectedState.exitSelection()
            },
        )
        CommonConfirmDialog(commonConfirmDialogState)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar shows only while selection is active; otherwise it is an empty
        // surface-coloured column.
        RecycleEditNavRow(
            showStatusBar = selectedState.selectionActive.value,
            selectedState = selectedState,
        )

        // Keyed on Unit, so the card load and the folder query start once when the page enters
        // composition, not on each recomposition. They run as two separate coroutines, so their
        // completion order is not fixed.
        DisposableEffect(Unit) {
            scope.launch(Dispatchers.Main) {
                viewModel.getCard()
            }
            scope.launch(Dispatchers.Main) {
                viewModel.queryFolder()
            }
            onDispose { }
        }

        // weight(1f) gives the list all the height left between the top and bottom bars.
        CommonPullToRefreshBox(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            enabled = !refreshing,
            onRefresh = remember(scope, viewModel) {
                {
                    scope.launch {
                        // The flag brackets the suspending refresh, so enabled stays false for its
                        // whole duration.
                        refreshing = true
                        viewModel.refresh()
                        refreshing = false
                    }
                }
            },
            onResume = remember(scope, viewModel) {
                { visible ->
                    scope.launch {
                        // Each resume re-queries the folders, so the restore sheet lists the
                        // current ones.
                        viewModel.queryFolder()
                    }
                }
            },
        ) {
            content()
        }

        // Passed as enabled to both bottom actions.
        val hasSelected = selectedState.selectedItems.isNotEmpty()
        // requestResult suspends until the dialog is answered, and only a true answer deletes.
        // selectedItems is read after the dialog closes, so the deleted items are the ones
        // selected at confirmation. Selection is exited only after removeSuspend returns.
        val onDeleteForever = remember(scope, commonConfirmDialogState, selectedState, viewModel) {
            {
                scope.launch(Dispatchers.Main) {
                    if (commonConfirmDialogState.requestResult(
                            title = "警告",
                            message = "是否永久性删除选中卡片？",
                            confirmText = "删除",
                            cancelText = "取消",
                        )
                    ) {
                        viewModel.removeSuspend(selectedState.selectedItems)
                        selectedState.exitSelection()
                    }
                }
                // Makes the lambda return Unit instead of the Job from launch, so it fits
                // onDelete: () -> Unit.
                Unit
            }
        }
        // Restoring takes two steps: this only opens the sheet, and the restore itself runs in the
        // sheet's onSelect.
        val onRestoreSelected = remember(scope, selectFolderActionSheetState, viewModel, selectedState) {
            {
                scope.launch(Dispatchers.Main) {
                    // The folder sheet restores the selected items into the folder picked.
                    selectFolderActionSheetState.show()
                }
                Unit
            }
        }
        RecycleEditTabRow(
            hasSelected = hasSelected,
            isEditing = isEditing,
            onDelete = onDeleteForever,
            onResume = onRestoreSelected,
        )
    }
}

/**
 * Draws the selection bar only when showStatusBar is true; T is left open because the bar needs
 * only the selection state.
 */
@Composable
fun <T> RecycleEditNavRow(
    showStatusBar: Boolean,
    selectedState: SelectableListState<T>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showStatusBar) {
            OnePixelLineWrap {
                // Pushes the selection bar below the system status bar.
                Spacer(modifier = Modifier.statusBarsPadding())
                SelectionBar(selectedState)
            }
        }
    }
}

/**
 * Bottom edit bar whose two actions share one enabled flag and differ only in icon, label, colour
 * and callback.
 */
@Composable
fun RecycleEditTabRow(
    hasSelected: Boolean,
    isEditing: Boolean,
    onDelete: () -> Unit,
    onResume: () -> Unit,
) {
    OnePixelLineWrap(false) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (isEditing) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .navigationBarsPadding()
                        .padding(
                            horizontal = Layout.padding.horizontal,
                            vertical = Layout.padding.vertical,
                        ),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Error colour at 0.8 alpha marks the destructive action, apart from the
                    // primary-coloured restore beside it.
                    EditTabMenuItem(
                        enabled = hasSelected,
                        icon = Res.drawable.icEditDelete,
                        label = "永久删除",
                        color = MaterialTheme.colorScheme.error.copy(0.8f),
                        onClick = onDelete,
                    )
                    EditTabMenuItem(
                        enabled = hasSelected,
                        icon = Res.drawable.icEditResume,
                        label = "恢复",
                        color = MaterialTheme.colorScheme.primary.copy(0.8f),
                        onClick = onResume,
                    )
                }
            }
        }
    }
}
