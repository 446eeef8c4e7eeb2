/*
 * Adapts the folder screen's interface to the check and user use cases: folder edits are passed to
 * checkUseCase, and the folder list and current folder id are read straight from its shared state
 * objects. Login, VIP and limit values come from flows collected during composition, each with an
 * initial value for the first frame. Create, rename and visibility changes call loadFolders after
 * the edit so the shared list is refreshed, while move, bring-to-top and delete only forward the
 * call.
 */
package com.prileza.check.list.page.folder.check

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.prileza.check.list.domain.model.CheckFolderModel
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.room.po.FolderEntity
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.UserUseCase
import app.check.UserStats
import folder.body.IFolderViewModel

class CheckFolderViewModel(
    private val userUseCase: UserUseCase,
    private val checkUseCase: CheckUseCase,
    private val exportUseCase: ExportUseCase,
) : ViewModel(), IFolderViewModel {

    /**
     * This is the same MutableState object that checkUseCase holds, so a write on either side is
     * seen by both.
     */
    override val currentFolderId: MutableState<String?> = checkUseCase.currentFolderId

    /**
     * Created once per ViewModel, so the scroll position outlives recomposition for as long as the
     * ViewModel lives.
     */
    override val lazyListState = LazyListState()

    override suspend fun createFolder(name: String) {
        checkUseCase.createCheckFolder(
            name = name
        )
        // The reload runs only after the create call returns, so folderList already holds the new
        // folder when it is reloaded.
        checkUseCase.loadFolders()
    }

    @Composable
    override fun hasUserLogin(): State<Boolean> {
        // Until the flow emits, the UI treats the user as logged out.
        return userUseCase.loggedIn.collectAsState(initial = false)
    }

    @Composable
    override fun maxFolderItemCount(): State<Int> {
        // Reads the normal plan's limit so the first composition already has a value before
        // the flow emits.
        return exportUseCase.checkCountFlow
            .collectAsState(initial = UserStats.Normal.checkCount)
    }

    override fun trySyncFolderData() {
        checkUseCase.syncFolder()
    }

    override suspend fun bringFolderToTop(from: Int) {
        checkUseCase.bringFolderToTop(
            from = from,
        )
    }

    override suspend fun renameFolder(name: String, folderEntity: FolderEntity) {
        checkUseCase.renameFolder(
            name,
            folderEntity,
        )
        checkUseCase.loadFolders()
    }

    override suspend fun moveFolder(from: Int, to: Int) {
        checkUseCase.moveFolder(
            fromIndex = from,
            toIndex = to,
        )
    }

    @Composable
    override fun isVip(): State<Boolean> {
        return userUseCase.isVip.collectAsState(initial = false)
    }

    // Folders other than the default and the unclassified one
    override fun getNormalList(): List<CheckFolderModel> {
        val list = getAllFolder()
        val result = mutableListOf<CheckFolderModel>()
        for (item in list) {
            // For example, folders [default, A, unclassified, B] give [A, B], in a new list that
            // later changes to folderList do not alter.
            if (item.isDefaultFolder() || item.isUnclassifiedFolder()) continue
            result.add(item)
        }
        return result
    }

    override suspend fun syncFolderData() {
        checkUseCase.loadFolders()
    }

    @Composable
    override fun maxFolderCount(): State<Int> {
        return exportUseCase.folderCountFlow
            .collectAsState(initial = UserStats.Normal.folderCount)
    }

    override suspend fun setFolderVisible(
        visible: Boolean,
        folderEntity: FolderEntity,
    ) {
        checkUseCase.setFolderVisible(
            visible,
            folderEntity,
        )
        checkUseCase.loadFolders()
    }

    override fun getAllFolder(): SnapshotStateList<CheckFolderModel> {
        // Returns the live shared list, so reads during composition recompose when it changes.
        return checkUseCase.folderList
    }

    override fun setSelectedFolderModel(folderId: String) {
        // Selecting a folder here only loads that folder's items and does not write
        // currentFolderId.
        checkUseCase.loadItemListByFolderId(folderId)
    }

    override suspend fun deleteFolderModel(folderList: List<IFolderModel>) {
        // Callers must pass only CheckFolderModel items, because the cast does not check each
        // element.
        @Suppress("UNCHECKED_CAST")
        folderList as List<CheckFolderModel>

        checkUseCase.deleteFolderModel(folderList)
    }

}
