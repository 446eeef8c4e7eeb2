package com.prileza.check.list.page.recycle.check

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.UserRepository
import app.check.CheckUseCase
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
    private val checkUseCase: CheckUseCase,
) : RecycleBinViewModel<CheckEntity>(folderRepo, userRepo, FolderEntity.FolderType.Check) {

    val checkList: SnapshotStateList<CheckEntity> get() = items

    override suspend fun queryTrashed(userId: String?): List<CheckEntity> = checkRepo.listTrashedByUserId(userId)

    // The check folders with the system ones, which the use case stores when an install has none yet.
    override suspend fun loadFolders(userId: String?): List<FolderEntity> {
        checkUseCase.loadFolders()
        return checkUseCase.folderList.map { it.folderEntity }
    }

    override suspend fun save(list: List<CheckEntity>) = checkRepo.updateAll(list)

    override fun restoreInto(item: CheckEntity, folder: FolderEntity) {
        item.parentId = folder.id
        item.isTrashed = 0
    }
}
