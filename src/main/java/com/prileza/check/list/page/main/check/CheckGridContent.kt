/*
 * Lays out the Check tab's two-column grid of CheckViewModel.detailList, with a move-and-delete
 * bar above it while a selection is active. Each cell is a CheckGridItemCell that shares this
 * composable's scope, reorder state and confirm dialog. Dragging a cell calls ReorderMoveCoroutine
 * with grid indexes. Deleting the selection goes through ConfirmDeleteSelectedCoroutine and the
 * dialog registered in the popup map.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.folder.row.CheckBodySingletons
import app.list.base.CommonConfirmDialogState
import app.list.base.EditTabMenuItem
import app.list.base.SelectableListState
import app.list.base.SelectionBar
import app.mainpage.MainPageAction
import app.resources.IconResources
import app.resources.icEditDelete
import app.resources.icEditMove
import app.theme.Layout
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.domain.room.po.CheckDetailModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import sh.calvin.reorderable.rememberReorderableLazyGridState

/**
 * The Check tab's grid of the chosen folder's lists: a tap opens a list, a long press its menu
 * (edit, duplicate, pin, move, select, trash), a drag reorders; while selecting, the bar above
 * moves or trashes the selected lists.
 */
@Composable
fun CheckGridContent(
    mainViewModel: MainPageAction,
    selectState: SelectableListState<CheckDetailModel>,
    onMaxCount: () -> Unit,
    onDetail: (String) -> Unit,
    onEdit: (String) -> Unit,
    onMove: (List<CheckDetailModel>) -> Unit,
    onDuplicate: (CheckDetailModel) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val viewModel = koinViewModel<CheckViewModel>()
    val confirmState = remember { CommonConfirmDialogState() }
    val gridState = rememberLazyGridState()
    // The grid holds no items before the details, so a grid index equals a detailList index here;
    // an item added before them would shift every index passed on.
    val reorderState = rememberReorderableLazyGridState(gridState) { from, to ->
        ReorderMoveCoroutine(viewModel, from.index, to.index)
    }
    // The map entry is reassigned on each recomposition under this key, so the popup and the
    // dialog draw above the page; a second grid using the same key would replace this one.
    LocalPopupMapState.current.composables["check_grid_content"] = {
        positionPopup(viewModel.popupState)
        CommonConfirmDialog(confirmState)
    }
    Column(modifier = Modifier.fillMaxSize()) {
        if (selectState.selectionActive.value) {
            SelectionBar(selectState)
            Row(modifier = Modifier.fillMaxWidth()) {
                // Both actions are disabled while nothing is selected, so onMove never receives an
                // empty list from this bar.
                val enabled = selectState.selectedItems.isNotEmpty()
                // Passes a copy of the selection, so a later change to the selection does not
                // alter the list being moved.
                EditTabMenuItem(
                    enabled = enabled,
                    icon = IconResources.DrawableScope.icEditMove,
                    label = "移动",
                    color = MaterialTheme.colorScheme.onBackground,
                ) { onMove(selectState.selectedItems.toList()) }
                // The delete is confirmed through the shared dialog before anything is removed.
                EditTabMenuItem(
                    enabled = enabled,
                    icon = IconResources.DrawableScope.icEditDelete,
                    label = "删除",
                    color = MaterialTheme.colorScheme.error,
                ) { scope.launch { ConfirmDeleteSelectedCoroutine(confirmState, selectState, viewModel) } }
            }
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth().weight(1f),
            state = gridState,
            contentPadding = PaddingValues(Layout.padding.large, Layout.padding.large, Layout.padding.large, 120.dp),
        ) {
            // Keyed by list id, so reordering moves cells instead of rebuilding them; ids must be
            // unique within detailList.
            items(viewModel.detailList, key = { it.id }) { detail ->
                with(
                    CheckGridItemCell(
                        reorderState, detail, selectState, viewModel, scope,
                        onTitleChange = onEdit,
                        onDetailClick = onDuplicate,
                        onDeleteSelected = onMove,
                        confirmState = confirmState,
                        onRename = onDetail,
                    )
                ) { Content() }
            }
            // The placeholder spans the whole row and appears only when detailList is empty; its
            // key "empty" must not equal any detail id.
            if (viewModel.detailList.isEmpty()) {
                item(key = "empty", span = { GridItemSpan(maxLineSpan) }, content = CheckBodySingletons.gridItemContent)
            }
        }
    }
}
