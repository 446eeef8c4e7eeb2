package app.widget

import app.prefs.CheckWidgetStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The task folder each task widget shows, stored per widget id.
 */
object TaskWidgetRepo {

    /** Widget 7 uses "glance_7_task_folder_id", so widgets never share a folder. */
    private fun getFolderIdKey(appWidgetId: Int) = "glance_${appWidgetId}_task_folder_id"

    /** Null while no folder was chosen for the widget. */
    fun observeWidget(appWidgetId: Int): Flow<String?> =
        CheckWidgetStore.observeString(getFolderIdKey(appWidgetId)).map { it.ifEmpty { null } }

    suspend fun setFolderId(appWidgetId: Int, folderId: String) =
        CheckWidgetStore.putString(getFolderIdKey(appWidgetId), folderId)
}
