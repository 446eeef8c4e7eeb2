package app.check.glance

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class SelectFolderActionSheetState<T : IFolderModel> {
    val currentPath = mutableStateOf<String?>(null)

    val folders = mutableStateListOf<T>()

    val loading = mutableStateOf(false)

    /**
     * No replay or buffer, so a folder emitted while no requestFolder call is collecting is
     * dropped.
     */
    val folderFlow = MutableSharedFlow<T?>()

    suspend fun select(folder: T) = folderFlow.emit(folder)

    // Shows the sheet with the given folders and suspends until one, or null on dismissal, is emitted on folderFlow.
    suspend fun requestFolder(path: String?, folders: List<T>): T? {
        currentPath.value = path
        this.folders.apply {
            clear()
            addAll(folders)
        }
        // Marks the wait for a pick; cleared only after a folder arrives.
        loading.value = true
        val folder = folderFlow.first()
        loading.value = false
        return folder
    }
}
