package com.prileza.check.list.page.main.task

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.list.base.CommonPopupState
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.flow.first

class TaskViewModel(
    private val taskRepo: TaskRepo,
    private val userRepository: UserRepository,
) : ViewModel() {

    val detailState = CommonPopupState()

    /** The folder whose tasks are shown; null shows them all. */
    val currentFolderId = mutableStateOf<String?>(null)

    /** Time of the latest request to open the create-task sheet; 0 when none was made. */
    val createTaskEvent = mutableStateOf(0L)

    val taskList = mutableStateListOf<TaskEntity>()

    suspend fun refresh() {
        val userId = userRepository.userInfo.first()?.userId
        val list = taskRepo.queryListByUserId(userId)
        taskList.clear()
        taskList.addAll(list)
    }
}
