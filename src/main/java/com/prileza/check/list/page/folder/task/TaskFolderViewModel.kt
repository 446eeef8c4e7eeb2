/*
 * Backs the folder screen for task folders. Each folder action (create, rename, move, bring to
 * top, show or hide, delete, select, reload) is passed to the task use case, so folder data and
 * selection live there, not in this ViewModel. The composable getters turn user and export flows
 * into Compose state with starting values, so the UI has a value before any flow emits. Only the
 * list scroll state is held here.
 */
package com.prileza.check.list.page.folder.task

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.check.ExportUseCase
import app.check.TaskUseCase
import app.check.UserStats
import app.check.UserUseCase
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.room.po.FolderEntity
import folder.body.IFolderViewModel

class TaskFolderViewModel(
    private val userUseCase: UserUseCase,
    private val taskUseCase: TaskUseCase,
    private val exportUseCase: ExportUseCase
) : ViewModel(), IFolderViewModel {
    override suspend fun createFolder(name: String) {
        taskUseCase.createTaskFolder(name)
    }

    @Composable
    override fun hasUserLogin() = userUseCase.loggedIn.collectAsState(initial = false)

    /**
     * Until the flow emits, the limit is the normal plan's, so limit checks always
     * have a value.
     */
    @Composable
    override fun maxFolderItemCount() =
        exportUseCase.subtaskCountFlow.collectAsState(initial = UserStats.Normal.subtaskCount)

    /**
     * Not suspending: it only calls resetFolderCache, whereas syncFolderData suspends on
     * reloadFolders.
     */
    override fun trySyncFolderData() {
        taskUseCase.resetFolderCache()
    }

    override suspend fun bringFolderToTop(from: Int) {
        taskUseCase.bringFolderToTop(from)
    }

    override suspend fun renameFolder(name: String, folderEntity: FolderEntity) {
        taskUseCase.renameTaskFolder(name, folderEntity)
    }

    override suspend fun moveFolder(from: Int, to: Int) {
        taskUseCase.moveFolder(from, to)
    }

    /**
     * Created once per ViewModel, so the scroll position outlives recompositions of the folder
     * list.
     */
    override val lazyListState = LazyListState()

    /**
     * The getter asks the use case on every read, so reads and writes go straight to the use
     * case's state.
     */
    override val currentFolderId: MutableState<String>
        get() = taskUseCase.selectedFolderState

    @Composable
    override fun isVip() = userUseCase.isVip.collectAsState(initial = false)

    // Folders other than the default and unclassified ones
    override fun getNormalList(): List<TaskFolderModel> = getAllFolder().filter {
        // Each call filters into a new plain list, so the result is a snapshot and does not follow
        // later changes to the folder list.
        !it.isDefaultFolder() && !it.isUnclassifiedFolder()
    }

    override suspend fun syncFolderData() {
        taskUseCase.reloadFolders()
    }

    /**
     * Until the flow emits, the folder limit is the normal plan's count.
     */
    @Composable
    override fun maxFolderCount() =
        exportUseCase.folderCountFlow.collectAsState(initial = UserStats.Normal.folderCount)

    override suspend fun setFolderVisible(visible: Boolean, folderEntity: FolderEntity) {
        taskUseCase.setTaskFolderVisible(visible, folderEntity)
    }

    override fun getAllFolder(): SnapshotStateList<TaskFolderModel> = taskUseCase.getTaskFolderModelsList()

    override fun setSelectedFolderModel(folderId: String) {
        taskUseCase.selectFolder(folderId)
    }

    override suspend fun deleteFolderModel(folderList: List<IFolderModel>) {
        taskUseCase.deleteFolderModel(folderList as List<TaskFolderModel>)
    }
}
