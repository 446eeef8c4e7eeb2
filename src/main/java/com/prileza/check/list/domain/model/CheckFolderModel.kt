/*
 * Pairs one folder entity with its check-detail entries, held in a Compose snapshot list so edits
 * to it are observed; itemCount reads that list's live size.
 */
package com.prileza.check.list.domain.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.FolderEntity

class CheckFolderModel(
    folderEntity: FolderEntity,
    checkDetailList: List<CheckDetailModel>,
) : IFolderModel {

    override var folderEntity: FolderEntity = folderEntity
        private set

    override val itemCount: Int
        get() = checkDetailList.size

    val checkDetailList: SnapshotStateList<CheckDetailModel> =
        mutableStateListOf(*(checkDetailList.toTypedArray()))

    /**
     * Swaps the entity and empties the list, so itemCount drops to 0.
     */
    fun update(folderEntity: FolderEntity) {
        this.folderEntity = folderEntity
        this.checkDetailList.clear()
    }

}
