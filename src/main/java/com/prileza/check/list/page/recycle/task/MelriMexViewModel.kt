package com.prileza.check.list.page.recycle.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.alarm.FolderRepository
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.flow.first

/**
 * Tasks in the recycle bin of the signed-in user.
 */
class MelriMexViewModel(
    private val taskRepo: TaskRepo,
    private val folderRepo: FolderRepository,
    private val userRepo: UserRepository,
) : ViewModel() {

    val taskList = mutableStateListOf<TaskEntity>()

    val items: List<TaskEntity> get() = taskList

    val folders = mutableStateListOf<FolderEntity>()

    val folderIndexState: MutableState<Int> = mutableStateOf(0)

    private suspend fun currentUserId(): String? = userRepo.userInfo.first()?.userId

    suspend fun getCard() {
        val list = taskRepo.queryByUserId(currentUserId())
        taskList.clear()
        taskList.addAll(list)
    }

    suspend fun queryFolder() {
        val list = folderRepo.getFolderList(currentUserId(), FolderEntity.FolderType.Task)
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

    suspend fun removeSuspend(list: List<TaskEntity>) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            it.isDelete = 1
            it.updateTime = now
        }
        taskRepo.updateEntities(targets)
        getCard()
    }

    suspend fun restoreSuspend(list: List<TaskEntity>, folder: FolderEntity) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            it.parentId = folder.id
            it.isTrashed = 0
            it.updateTime = now
        }
        taskRepo.updateEntities(targets)
        getCard()
    }
}
