/*
 * Builds the popup menu for one task folder, offering rename for every folder and delete only for
 * folders that are not system folders. MenuContent renders the items, and each click handler is a
 * remembered lambda that calls launchFolderUpdate or launchFolderDelete. Both handlers run in the
 * given coroutine scope and dismiss the popup first. The rename handler then opens the rename
 * dialog for the folder. The delete handler asks the shared confirm dialog and removes the folder
 * through the folder view model only if the user confirms.
 */
package app.task.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.list.base.PositionSourceState
import app.note.sheet.NoteAction
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.page.folder.task.TaskFolderViewModel
import com.prileza.check.list.page.main.note.PopMenuColumn
import com.prileza.check.list.page.main.note.PopMenuItem
import com.prileza.check.list.page.main.task.TaskViewModel
import folder.body.FolderDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FolderMenuLambda(
    private val scope: CoroutineScope,
    private val popupState: PositionSourceState,
    private val dialogState: FolderDialogState,
    private val folder: TaskFolderModel,
    private val taskViewModel: TaskViewModel,
    private val folderViewModel: TaskFolderViewModel,
) {
    @Composable
    fun MenuContent() {
        PopMenuColumn {
            // The lambda is remembered against the values it uses, so recomposition reuses the
            // same instance unless one of those keys changes.
            val onEdit = remember(scope, popupState, dialogState, folder) { { launchFolderUpdate() } }
            PopMenuItem(NoteAction.Edit, onEdit)
            // System folders cannot be deleted
            if (!folder.isSystemFolder()) {
                val onDelete = remember(scope, popupState, taskViewModel, folderViewModel, folder) { { launchFolderDelete() } }
                PopMenuItem(NoteAction.Delete, onDelete)
            }
        }
    }

    fun launchFolderUpdate() {
        scope.launch {
            // Close the popup before acting on the folder
            popupState.dismiss()
            dialogState.showRenameDialog(folder)
        }
    }

    fun launchFolderDelete() {
        scope.launch {
            popupState.dismiss()
            // The user's answer is read before anything changes, so only a confirmed answer
            // deletes the folder.
            val confirmed = taskViewModel.commonConfirmDialogState.requestResult(
                message = "\uD83D\uDCA5 确认删除这个文件夹吗？",
                confirmText = "删除",
            )
            if (confirmed) {
                // Deletion takes a list of folders, which here holds only this one folder.
                folderViewModel.deleteFolderModel(listOf(folder))
            }
        }
    }
}
