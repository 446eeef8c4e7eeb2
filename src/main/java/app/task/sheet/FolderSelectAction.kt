/*
 * Clears focus and then asks the folder sheet for a choice. Only a non-null TaskFolderModel
 * replaces state.folder, so a missing sheet or any other result leaves the current folder
 * unchanged.
 */
package app.task.sheet

import androidx.compose.ui.focus.FocusManager
import app.list.base.SelectFolderActionSheetState
import com.prileza.check.list.domain.model.TaskFolderModel

suspend fun FolderSelectAction(
    focusManager: FocusManager,
    folderSelect: SelectFolderActionSheetState?,
    state: TaskCreateState,
) {
    focusManager.clearFocus()
    val selectedFolder = folderSelect?.getFolder()
    if (selectedFolder != null && selectedFolder is TaskFolderModel) {
        state.folder.value = selectedFolder
    }
}
