/*
 * Asks the user to pick a folder from the full task folder list, then stores the choice in the
 * shared UI state and the widget's saved folder id, and redraws the widget.
 */
package app.check.glance

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.check.TaskUseCase
import com.prileza.check.list.domain.model.TaskFolderModel
import app.widget.TaskWidgetRepo

suspend fun FolderSelectLoader(
    folders: SelectFolderActionSheetState<TaskFolderModel>,
    label: State<String?>,
    taskUseCase: TaskUseCase,
    folderState: MutableState<TaskFolderModel?>,
    widgetId: Int,
    context: Context,
) {
    // A null result from the sheet ends the call here, so nothing is saved or refreshed.
    val selectedFolder = folders.requestFolder(
        path = label.value,
        folders = taskUseCase.getTaskFolderModelsList(),
    ) ?: return
    folderState.value = selectedFolder
    TaskWidgetRepo.setFolderId(widgetId, selectedFolder.folderEntity.id)
    refreshWidgetNow(context)
}
