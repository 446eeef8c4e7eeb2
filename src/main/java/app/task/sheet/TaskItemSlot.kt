/*
 * Places one task card in a reorderable staggered grid. The item is registered with the reorder
 * state under the task's id, and the boolean given to the reorder content restarts a feedback
 * effect each time it changes. Every collaborator given to the constructor is passed unchanged to
 * TaskItemCurrentRow, together with that boolean and the reorder scope. The slot keeps no state of
 * its own.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import app.theme.Layout
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.main.task.ValueBox
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyStaggeredGridState

/**
 * Holds only what TaskItem forwards. pendingItem and the State values belong to the caller, so any
 * change made further down happens in the caller's state.
 */
class TaskItemSlot(
    private val scrollState: ReorderableLazyStaggeredGridState,
    private val entity: TaskEntity,
    private val viewModel: TaskViewModel,
    private val selectState: SelectableListState<TaskEntity>,
    private val popupState: PopupState,
    private val coroutineScope: CoroutineScope,
    private val onEdit: (TaskEntity) -> Unit,
    private val folderState: SelectFolderActionSheetState,
    private val countState: State<Int>,
    private val doneState: State<Boolean>,
    private val selectingState: State<Boolean>,
    private val confirmState: CommonConfirmDialogState,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
    private val pendingItem: MutableState<ValueBox<TaskEntity>?>,
    private val onItemClick: (TaskEntity) -> Unit,
    private val onItemCheck: (TaskEntity) -> Unit,
) {
    /**
     * Must be called from a grid item's content, because both ReorderableItem and animateItem need
     * that item scope.
     */
    @Composable
    fun TaskItem(item: LazyStaggeredGridItemScope) {
        // Keyed by entity.id, so the reorder state tracks this card by the task's id and not by
        // its position.
        with(item) { ReorderableItem(scrollState, key = entity.id) { showHot ->
            LaunchedEffect(showHot) {
                // LaunchedEffect cancels the running coroutine and starts a new one whenever
                // showHot changes. The collector built here therefore runs once per change, inside
                // the effect's scope.
                FeedbackEffectCollector(showHot)(this)
            }
            val m = with(item) {
                // Every card, including the last, gets Layout.padding.itemSpacing below it.
                Modifier.fillMaxWidth()
                    .padding(bottom = Layout.padding.itemSpacing)
                    .animateItem()
            }
            Box(
                modifier = m
            ) {
                // The reorder scope handed down is the ReorderableItem content receiver, the same one that
                // supplies showHot.
                TaskItemCurrentRow(
                    viewModel,
                    selectState,
                    popupState,
                    coroutineScope,
                    onEdit,
                    folderState,
                    countState,
                    doneState,
                    selectingState,
                    confirmState,
                    onCancel,
                    onConfirm,
                    pendingItem,
                    onItemClick,
                    onItemCheck,
                    entity,
                    showHot,
                    this@ReorderableItem,
                )
            }
        } }
    }
}
