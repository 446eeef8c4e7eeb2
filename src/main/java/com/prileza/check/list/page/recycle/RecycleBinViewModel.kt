/*
 * Subclasses supply the table-specific reading, saving and restoring. This base keeps the rows in
 * items, the target folders in folders and the chosen folder index, and refresh reloads both
 * lists. removeSuspend and restoreSuspend stamp one shared updateTime on every row, save the rows
 * and then reload items, so rows that have left the trash drop out of the list.
 */
package com.prileza.check.list.page.recycle

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.alarm.FolderRepository
import app.alarm.UserRepository
import app.check.AlarmRecord
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.flow.first

/**
 * One table's rows in the recycle bin of the signed-in user; restoring moves them back into a
 * folder, deleting flags them isDelete = 1 so the deletion can still be synced.
 */
abstract class RecycleBinViewModel<T : AlarmRecord>(
    private val folderRepo: FolderRepository,
    private val userRepo: UserRepository,
    private val folderType: FolderEntity.FolderType,
) : ViewModel() {

    val items: SnapshotStateList<T> = mutableStateListOf()

    val folders = mutableStateListOf<FolderEntity>()

    /**
     * Starts at 0, the first folder; selectFolder sets it to -1 when the folder is not in folders.
     */
    val folderIndexState: MutableState<Int> = mutableStateOf(0)

    protected abstract suspend fun queryTrashed(userId: String?): List<T>

    protected abstract suspend fun save(list: List<T>)

    /** Puts the row back into [folder], out of the trash. */
    protected abstract fun restoreInto(item: T, folder: FolderEntity)

    private suspend fun currentUserId(): String? = userRepo.userInfo.first()?.userId

    suspend fun getCard() {
        val list = queryTrashed(currentUserId())
        items.clear()
        items.addAll(list)
    }

    /** The folders a restore may put rows into. */
    protected open suspend fun loadFolders(userId: String?): List<FolderEntity> = folderRepo.getFolderList(userId, folderType)

    suspend fun queryFolder() {
        val list = loadFolders(currentUserId())
        folders.clear()
        folders.addAll(list)
    }

    suspend fun refresh() {
        getCard()
        queryFolder()
    }

    fun selectFolder(folder: FolderEntity) {
        // indexOf matches by equals, so an equal FolderEntity from another load still finds its
        // position.
        folderIndexState.value = folders.indexOf(folder)
    }

    suspend fun removeSuspend(list: List<T>) {
        val now = CalendarUtils.nowMillis()
        // toList fixes the batch before the rows are changed and saved.
        val targets = list.toList()
        targets.forEach {
            it.isDelete = 1
            it.updateTime = now
        }
        save(targets)
        // Reloads from the table instead of removing rows locally, so the list shows what
        // queryTrashed now returns.
        getCard()
    }

    suspend fun restoreSuspend(list: List<T>, folder: FolderEntity) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            // The subclass decides how a row leaves the trash; only updateTime is set here.
            restoreInto(it, folder)
            it.updateTime = now
        }
        save(targets)
        getCard()
    }
}
