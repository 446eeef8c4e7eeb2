/*
 * Returns a ColumnScope content lambda that lays out one task row's popup menu: edit, ping toggle,
 * move, select and trash buttons. A click on any button launches a coroutine in the passed scope
 * and hands the work to a helper, so the click callback returns without waiting for it. Every
 * helper gets the same popup state and this entity. The view model, confirm dialog and selection
 * state are shared by the helpers that need them. Checked tasks get no ping button.
 */
package app.task.sheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import app.note.sheet.NoteAction
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.note.NoteActionButton
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Popup menu content for a task row: each action runs in the given scope.
fun TaskItemMenuContent(
    scope: CoroutineScope,
    popupState: PositionSourceState,
    onEdit: (TaskEntity) -> Unit,
    entity: TaskEntity,
    pinged: Boolean,
    viewModel: TaskViewModel,
    folderSheetState: SelectFolderActionSheetState,
    selectableState: SelectableListState<TaskEntity>,
    maxTaskCount: State<Int>,
    hasUserLogin: State<Boolean>,
    isVip: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    goVip: () -> Unit,
    goLogin: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    NoteActionButton(
        action = NoteAction.Edit,
        onOperationClick = {
            scope.launch {
                // The edit callback is passed through with the popup state, so the helper gets
                // both the popup and the caller's handler for this entity.
                startEdit(
                    popupState = popupState,
                    onEdit = onEdit,
                    entity = entity
                )
            }
        }
    )
    // Checked tasks cannot be pinged or unpinged
    if (!entity.checkedBool) {
        // The label comes from the pinged flag captured when this lambda was built: true shows
        // UnPing, false shows Ping.
        NoteActionButton(
            action = if (pinged) NoteAction.UnPing else NoteAction.Ping,
            onOperationClick = {
                scope.launch {
                    // The same captured pinged value that chose the label goes to the helper, so
                    // within one menu the label and the action agree.
                    togglePing(
                        popupState = popupState,
                        pinged = pinged,
                        viewModel = viewModel,
                        entity = entity
                    )
                }
            }
        )
    }
    NoteActionButton(
        action = NoteAction.Move,
        onOperationClick = {
            scope.launch {
                // The count limit, login and membership are passed as State, not values, so the
                // move reads them when it runs.
                moveTask(
                    popupState = popupState,
                    entity = entity,
                    folderSheetState = folderSheetState,
                    viewModel = viewModel,
                    selectableState = selectableState,
                    maxTaskCount = maxTaskCount,
                    hasUserLogin = hasUserLogin,
                    isVip = isVip,
                    confirmState = confirmState,
                    goVip = goVip,
                    goLogin = goLogin
                )
            }
        }
    )
    NoteActionButton(
        action = NoteAction.Select,
        onOperationClick = {
            scope.launch {
                // Selection works on the same SelectableListState that moveTask receives, so both
                // actions see one shared selection.
                selectTask(
                    selectableState = selectableState,
                    entity = entity,
                    popupState = popupState
                )
            }
        }
    )
    NoteActionButton(
        action = NoteAction.Trashed,
        onOperationClick = {
            scope.launch {
                // Trashing gets the same confirm dialog state that moveTask uses, along with the
                // view model and this entity.
                trashTask(
                    popupState = popupState,
                    confirmState = confirmState,
                    viewModel = viewModel,
                    entity = entity
                )
            }
        }
    )
}
