package com.prileza.check.list.page.recycle.check

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.UserRepository
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.flow.first

/**
 * Checklists in the recycle bin of the signed-in user; restoring moves them back into a folder,
 * deleting flags them isDelete = 1 so the deletion can still be synced.
 */
class RecycleCheckViewModel(
    private val checkRepo: NetworkMonitor,
    private val folderRepo: FolderRepository,
    private val userRepo: UserRepository,
) : ViewModel() {

    val checkList = mutableStateListOf<CheckEntity>()

    val items: List<CheckEntity> get() = checkList

    val folders = mutableStateListOf<FolderEntity>()

    val folderIndexState: MutableState<Int> = mutableStateOf(0)

    private suspend fun currentUserId(): String? = userRepo.userInfo.first()?.userId

    suspend fun getCard() {
        val list = checkRepo.listTrashedByUserId(currentUserId())
        checkList.clear()
        checkList.addAll(list)
    }

    suspend fun queryFolder() {
        val list = folderRepo.getFolderList(currentUserId(), FolderEntity.FolderType.Check)
        folders.clear()
        folders.addAll(list)
    }

    suspend fun refresh() {
        getCard()
        queryFolder()
    }

    fun selectFolder(folder: FolderEntity) {
        folderIndexState.value = folders.indexOf(folder)
    }

    suspend fun removeSuspend(list: List<CheckEntity>) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            it.isDelete = 1
            it.updateTime = now
        }
        checkRepo.updateAll(targets)
        getCard()
    }

    suspend fun restoreSuspend(list: List<CheckEntity>, folder: FolderEntity) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            it.parentId = folder.id
            it.isTrashed = 0
            it.updateTime = now
        }
        checkRepo.updateAll(targets)
        getCard()
    }
}
