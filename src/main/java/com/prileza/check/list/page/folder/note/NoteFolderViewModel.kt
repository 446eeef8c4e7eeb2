/*
 * Adapts the note folder screen to IFolderViewModel by forwarding each call to NoteUseCase,
 * UserUseCase or ExportUseCase. Folder state is shared with NoteUseCase rather than copied: the
 * selected folder id and the folder list are the use case's own state objects, so changes on
 * either side show in the UI. The composable getters turn use case flows into Compose state, with
 * fixed starting values.
 */
package com.prileza.check.list.page.folder.note

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel

import app.check.ExportUseCase
import app.check.NoteUseCase
import app.check.UserUseCase
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.model.NoteFolderModel
import com.prileza.check.list.domain.room.po.FolderEntity
import folder.body.IFolderViewModel

import app.check.UserStats

class NoteFolderViewModel(
    private val userUseCase: UserUseCase,
    private val noteUseCase: NoteUseCase,
    private val exportUseCase: ExportUseCase,
) : ViewModel(), IFolderViewModel {

    /**
     * Created once per ViewModel, so the scroll position outlives recomposition for as long as the
     * ViewModel lives.
     */
    override val lazyListState = LazyListState()

    /**
     * Read once at construction, so this holds the very state object noteUseCase.folderName gave;
     * writes here and in the use case affect the same value.
     */
    override val currentFolderId: MutableState<String> = noteUseCase.folderName

    override fun trySyncFolderData() {
        noteUseCase.resetFolders()
    }

    override suspend fun syncFolderData() {
        noteUseCase.migrateFolders()
    }

    /**
     * Returns the use case's live list, not a copy, so getNormalList always filters its current
     * contents.
     */
    override fun getAllFolder(): SnapshotStateList<NoteFolderModel> =
        noteUseCase.folderModels

    // All folders except the default and the unclassified one
    override fun getNormalList(): List<NoteFolderModel> {
        // A new list each call, keeping the original order; for [default, A, unclassified, B] the
        // result is [A, B].
        val folders = mutableListOf<NoteFolderModel>()
        getAllFolder().forEach {
            if (it.isDefaultFolder() || it.isUnclassifiedFolder()) return@forEach
            folders.add(it)
        }
        return folders
    }

    override fun setSelectedFolderModel(folderId: String) =
        noteUseCase.selectFolder(folderId)

    @Composable
    override fun isVip(): State<Boolean> = userUseCase.isVip.collectAsState(false)

    @Composable
    override fun hasUserLogin(): State<Boolean> = userUseCase.loggedIn.collectAsState(false)

    @Composable
    override fun maxFolderCount(): State<Int> = exportUseCase
        .folderCountFlow.collectAsState(UserStats.Normal.folderCount)

    @Composable
    override fun maxFolderItemCount(): State<Int> = exportUseCase
        .noteCountFlow.collectAsState(UserStats.Normal.noteCount)

    override suspend fun createFolder(name: String) = noteUseCase.createNoteFolder(name)

    override suspend fun renameFolder(name: String, folderEntity: FolderEntity) =
        noteUseCase.renameNoteFolder(name, folderEntity)

    override suspend fun setFolderVisible(visible: Boolean, folderEntity: FolderEntity) =
        noteUseCase.setNoteFolderVisible(visible, folderEntity)

    @Suppress("UNCHECKED_CAST")
    override suspend fun deleteFolderModel(folderList: List<IFolderModel>) =
        noteUseCase.deleteFolderModels(folderList as List<NoteFolderModel>)

    override suspend fun bringFolderToTop(from: Int) = noteUseCase.bringFolderToTop(from)

    /**
     * Indices pass through unchanged; no bounds check happens here.
     */
    override suspend fun moveFolder(from: Int, to: Int) =
        noteUseCase.reorderFolders(from, to)

}
