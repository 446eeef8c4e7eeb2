package com.prileza.check.list.page.recycle.check

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.page.recycle.RecycleBinViewModel

/**
 * Checklists in the recycle bin of the signed-in user.
 */
class RecycleCheckViewModel(
    private val checkRepo: NetworkMonitor,
    folderRepo: FolderRepository,
    userRepo: UserRepository,
) : RecycleBinViewModel<CheckEntity>(folderRepo, userRepo, FolderEntity.FolderType.Check) {

    val checkList: SnapshotStateList<CheckEntity> get() = items

    override suspend fun queryTrashed(userId: String?): List<CheckEntity> = checkRepo.listTrashedByUserId(userId)

    override suspend fun save(list: List<CheckEntity>) = checkRepo.updateAll(list)

    override fun restoreInto(item: CheckEntity, folder: FolderEntity) {
        item.parentId = folder.id
        item.isTrashed = 0
    }
}
