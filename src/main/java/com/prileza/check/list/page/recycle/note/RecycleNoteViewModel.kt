/*
 * Plugs notes into the shared recycle-bin view model, which is given the note folder type. The
 * overrides say how trashed notes are queried, saved and put back into a folder.
 */
package com.prileza.check.list.page.recycle.note

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.recycle.RecycleBinViewModel

/**
 * Notes in the recycle bin of the signed-in user.
 */
class RecycleNoteViewModel(
    private val noteRepo: NoteRepoImpl,
    folderRepo: FolderRepository,
    userRepo: UserRepository,
) : RecycleBinViewModel<NoteEntity>(folderRepo, userRepo, FolderEntity.FolderType.Note) {

    /**
     * Same list as the base class's items, typed for notes.
     */
    val notes: SnapshotStateList<NoteEntity> get() = items

    override suspend fun queryTrashed(userId: String?): List<NoteEntity> = noteRepo.getTrashed(userId)

    override suspend fun save(list: List<NoteEntity>) = noteRepo.updateEntities(list)

    /**
     * Changes the note in memory only; save writes it.
     */
    override fun restoreInto(item: NoteEntity, folder: FolderEntity) {
        item.parentId = folder.id
        item.isTrashed = 0
    }
}
