package app.task.sheet

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Emits true on the swipe state, then moves just this entity through the list-based folder move.
 */
private suspend fun CoroutineScope.TaskEntityRefresh(
    currentSwipeState: PositionSourceState,
    entity: TaskEntity,
    swipeState: SelectFolderActionSheetState,
    viewModel: TaskViewModel,
    selection: SelectableListState<TaskEntity>,
    selectedCount: State<Int>,
    isSelecting: State<Boolean>,
    showDialog: State<Boolean>,
    snackbarState: CommonConfirmDialogState,
    onDismiss: () -> Unit,
    onCancel: () -> Unit
) {
    currentSwipeState.emit(true)
    // The entity is wrapped in a one-element list so the same list-based move handles a single
    // card.
    moveToFolder(
        swipeState,
        viewModel,
        selection,
        selectedCount,
        isSelecting,
        showDialog,
        snackbarState,
        onDismiss,
        onCancel,
        listOf(entity)
    )
}
