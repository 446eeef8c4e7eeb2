/*
 * Pairs one folder entity with its notes, kept in a Compose snapshot list whose live size is
 * reported as itemCount.
 */
package com.prileza.check.list.domain.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity

class NoteFolderModel(
    folderEntity: FolderEntity,
    noteEntities: List<NoteEntity>,
) : IFolderModel {

    override var folderEntity: FolderEntity = folderEntity
        private set

    override val itemCount: Int
        get() = noteEntities.size

    val noteEntities: SnapshotStateList<NoteEntity> =
        mutableStateListOf(*(noteEntities.toTypedArray()))

    /**
     * Replaces the entity and empties the note list, so itemCount becomes 0 until notes are added
     * again.
     */
    fun update(folderEntity: FolderEntity) {
        this.folderEntity = folderEntity
        this.noteEntities.clear()
    }

}
