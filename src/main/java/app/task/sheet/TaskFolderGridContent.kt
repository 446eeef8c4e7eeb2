/*
 * Shows the task folders as a horizontally scrolling grid of two rows, with a filter bar that can
 * step the grid back or forward. Content builds the grid from buildFolderItems and then reads the
 * grid's layout info to decide whether the start or the end is reached. It hands both flags and
 * the two scroll callbacks to LazyRowViewFilter. The scroll helpers launch animated scrolls on the
 * supplied coroutine scope.
 */
package app.task.sheet

import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prileza.check.list.base.getPopupMaskerColor
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.page.folder.task.TaskFolderViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import app.list.base.ContextMenuState
import app.list.base.LazyRowViewFilter
import app.list.base.PopupAlign
import app.list.base.PositionSourceState
import app.theme.Layout
import folder.body.FolderDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * gridState is shared by the grid, the edge checks and the scroll helpers, so all three see the
 * same scroll position.
 */
class TaskFolderGridContent(
    private val gridState: LazyGridState,
    private val flingBehavior: FlingBehavior,
    private val taskModel: TaskViewModel,
    private val scope: CoroutineScope,
    private val dialogState: FolderDialogState,
    private val folderViewModel: TaskFolderViewModel,
    private val spacing: Dp,
    private val contextMenuState: ContextMenuState,
    private val scrollDelta: Float
) {

    @Composable
    fun Content() {
        LazyHorizontalGrid(
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            rows = GridCells.Fixed(2),
            flingBehavior = flingBehavior,
            contentPadding = PaddingValues(Layout.padding.normal),
            horizontalArrangement = Arrangement.spacedBy(Layout.padding.normal),
            verticalArrangement = Arrangement.spacedBy(Layout.padding.normal)
        ) {
            buildFolderItems(
                taskModel,
                scope,
                dialogState,
                folderViewModel,
                spacing
            )
        }
        // Both checks are needed: index 0 with a nonzero offset means the first column is partly
        // scrolled off. With no items both values are zero, so an empty grid counts as being at
        // its start.
        val isAtStart = gridState.firstVisibleItemIndex == 0
                && gridState.firstVisibleItemScrollOffset == 0
        // The end is reached when the last item is visible and fully inside the viewport
        val lastItemInfo = gridState.layoutInfo.visibleItemsInfo.lastOrNull()
        // With an empty grid lastItemInfo is null and isAtEnd is false. Example: with a viewport
        // end of 1000 and the last item at x 820 with width 180, the sum is 1000, so the end is
        // reached; with width 200 the sum is 1020 and it is not.
        val isAtEnd = lastItemInfo != null
                && lastItemInfo.index == gridState.layoutInfo.totalItemsCount - 1
                && lastItemInfo.offset.x + lastItemInfo.size.width <= gridState.layoutInfo.viewportEndOffset
        // Both scroll actions move by the same scrollDelta, and backward uses its negative.
        LazyRowViewFilter(
            contextMenuState,
            isAtStart,
            isAtEnd,
            { scrollBackward(scope, gridState, scrollDelta) },
            { scrollForward(scope, gridState, scrollDelta) }
        )
    }

    companion object {

        /**
         * Adds one grid item per non-default folder, keyed by the folder id so that animateItem
         * can follow a folder when the list reorders. The ids must be unique, because lazy grids
         * reject duplicate keys.
         */
        fun LazyGridScope.buildFolderItems(
            taskModel: TaskViewModel,
            scope: CoroutineScope,
            dialogState: FolderDialogState,
            folderViewModel: TaskFolderViewModel,
            spacing: Dp,
        ) {
            // sortedBy on a Boolean puts false first, so unclassified folders lead. The sort is
            // stable, so the other folders keep their list order.
            taskModel.taskFolderList.filter { !it.isDefaultFolder() }
                // Unclassified folders come first
                .sortedBy { !it.isUnclassifiedFolder() }
                .forEachIndexed { _, folderModel ->
                    item(
                        key = folderModel.id
                    ) {
                        val popupState = taskModel.popupState
                        val maskerColor = getPopupMaskerColor()
                        // remember keeps this state for the item's lifetime, so the popup state
                        // and masker color come from the first composition only.
                        val positionSourceState = remember {
                            PositionSourceState(
                                popupState = popupState,
                                align = PopupAlign.Center,
                                color = maskerColor
                            )
                        }
                        Box(
                            modifier = Modifier
                                .animateItem(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The same positionSourceState goes to both the folder menu and the
                            // toggle, so they share one state object.
                            positionSource(
                                false,
                                positionSourceState,
                                { FolderMenuLambda(
                                    scope,
                                    positionSourceState,
                                    dialogState,
                                    folderModel,
                                    taskModel,
                                    folderViewModel
                                ).MenuContent() },
                                { ToggleItemLambda(
                                    spacing,
                                    folderModel,
                                    dialogState,
                                    scope,
                                    positionSourceState
                                ).ToggleContent(it) }
                            )
                        }
                    }
                }
        }

        /**
         * Returns without waiting, so repeated calls start separate animated scrolls; for example,
         * a delta of 300f scrolls back by 300 pixels.
         */
        fun scrollBackward(scope: CoroutineScope, state: LazyGridState, delta: Float) {
            scope.launch { state.animateScrollBy(-delta) }
        }

        /**
         * Works like scrollBackward, but with a positive delta.
         */
        fun scrollForward(scope: CoroutineScope, state: LazyGridState, delta: Float) {
            scope.launch { state.animateScrollBy(delta) }
        }
    }
}
