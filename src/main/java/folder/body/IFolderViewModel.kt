package folder.body

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.room.po.FolderEntity

/**
 * currentFolderId, getAllFolder and getNormalList have no default, so every implementation must
 * supply them.
 */
interface IFolderViewModel {

    val folderList: List<IFolderModel>
        get() = getAllFolder()

    /**
     * The default getter builds a new empty list on each read, so items added to it are not kept.
     */
    val folders: SnapshotStateList<out IFolderModel>
        get() = mutableStateListOf()

    suspend fun setFolders(folders: List<IFolderModel>) {}

    fun folderName(): MutableState<String> = mutableStateOf("")

    fun selectFolder(folderId: String) = setSelectedFolderModel(folderId)

    suspend fun loadFolders() {}

    /**
     * Each remember keeps its state at that call site across recompositions; these defaults never
     * change.
     */
    @Composable
    fun hasUserLogin(): State<Boolean> = remember { mutableStateOf(false) }

    @Composable
    fun isVip(): State<Boolean> = remember {
        mutableStateOf(false)
    }

    /**
     * Both default limits are 20.
     */
    @Composable
    fun maxFolderCount(): State<Int> = remember {
        mutableStateOf(20)
    }

    @Composable
    fun maxFolderItemCount(): State<Int> = remember {
        mutableStateOf(20)
    }

    /**
     * Unless overridden, these suspend functions return at once and change nothing.
     */
    suspend fun renameFolder(name: String, folder: FolderEntity) {}

    suspend fun deleteFolder(index: Int) {}

    suspend fun moveFolder(from: Int, to: Int) {}

    suspend fun updateFolderFlag(updateFolderFlag: Boolean, folder: FolderEntity) = setFolderVisible(updateFolderFlag, folder)

    fun refresh() {}

    suspend fun createFolder(name: String) {}

    // The folder page's list, which a folder's drag icon scrolls.
    val lazyListState: LazyListState

    // The folder whose items the list shows.
    val currentFolderId: State<String?>

    // Starts a folder sync without waiting for it.
    fun trySyncFolderData() {}

    suspend fun syncFolderData() {}

    fun getAllFolder(): SnapshotStateList<out IFolderModel>

    // Folders the user made: neither the default nor the unclassified one.
    fun getNormalList(): List<IFolderModel>

    fun setSelectedFolderModel(folderId: String) {}

    suspend fun setFolderVisible(visible: Boolean, folderEntity: FolderEntity) {}

    suspend fun deleteFolderModel(folderList: List<IFolderModel>) {}

    suspend fun bringFolderToTop(from: Int) {}
}
