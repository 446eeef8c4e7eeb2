/*
 * Handles a single task's move-to-folder action from its item popup by emitting true on the popup
 * state and then delegating to moveToFolder. The folder sheet, view model, selection, quota, login
 * and VIP states and both navigation callbacks are passed straight through.
 */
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
 * Closes the popup, then moves just this entity through the list-based folder move.
 */
suspend fun CoroutineScope.moveTask(
    popupState: PositionSourceState,
    entity: TaskEntity,
    folderSheetState: SelectFolderActionSheetState,
    viewModel: TaskViewModel,
    selectableState: SelectableListState<TaskEntity>,
    maxTaskCount: State<Int>,
    hasUserLogin: State<Boolean>,
    isVip: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    goVip: () -> Unit,
    goLogin: () -> Unit
) {
    // The emit runs before moveToFolder is called, so it has already happened whatever the move
    // then does.
    popupState.emit(true)
    moveToFolder(
        folderSheetState,
        viewModel,
        selectableState,
        maxTaskCount,
        hasUserLogin,
        isVip,
        confirmState,
        goVip,
        goLogin,
        listOf(entity)
    )
}
