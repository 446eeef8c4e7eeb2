/*
 * Adapts the shared recycle-bin view model to tasks, with the task folder type. The overrides
 * fetch a user's trashed tasks, write tasks back and move a restored task into a folder.
 */
package com.prileza.check.list.page.recycle.task

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.FolderRepository
import app.alarm.TaskRepo
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.recycle.RecycleBinViewModel

/**
 * Tasks in the recycle bin of the signed-in user.
 */
class MelriMexViewModel(
    private val taskRepo: TaskRepo,
    folderRepo: FolderRepository,
    userRepo: UserRepository,
) : RecycleBinViewModel<TaskEntity>(folderRepo, userRepo, FolderEntity.FolderType.Task) {

    /**
     * Same list as the base class's items, typed for tasks.
     */
    val taskList: SnapshotStateList<TaskEntity> get() = items

    override suspend fun queryTrashed(userId: String?): List<TaskEntity> = taskRepo.queryTrashedByUserId(userId)

    override suspend fun save(list: List<TaskEntity>) = taskRepo.updateEntities(list)

    /**
     * Only the entity in memory changes here; save persists it.
     */
    override fun restoreInto(item: TaskEntity, folder: FolderEntity) {
        item.parentId = folder.id
        item.isTrashed = 0
    }
}
