/*
 * Forwards the current task multi-selection to moveToFolder in one suspending call, together with
 * the folder sheet, the count and folder flag states, the confirm dialog and both callbacks.
 */
package app.task.sheet

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel

suspend fun taskSelectionAction(
    selectedState: SelectableListState<TaskEntity>,
    folderState: SelectFolderActionSheetState,
    model: TaskViewModel,
    countState: State<Int>,
    listStorageFolder: State<Boolean>,
    listMoveToFolder: State<Boolean>,
    confirmDialogState: CommonConfirmDialogState,
    showFailedSnackBar: () -> Unit,
    onMoveFinished: () -> Unit
) {
    // The items are read here, before the call, and passed as the last argument, while
    // moveToFolder also receives selectedState itself.
    val list = selectedState.selectedItems
    moveToFolder(
        folderState,
        model,
        selectedState,
        countState,
        listStorageFolder,
        listMoveToFolder,
        confirmDialogState,
        showFailedSnackBar,
        onMoveFinished,
        list
    )
}
