package com.prileza.check.list.page.recycle.note

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.flow.first

/**
 * Notes in the recycle bin of the signed-in user.
 */
class RecycleNoteViewModel(
    private val noteRepo: NoteRepoImpl,
    private val folderRepo: FolderRepository,
    private val userRepo: UserRepository,
) : ViewModel() {

    val notes = mutableStateListOf<NoteEntity>()

    val items: List<NoteEntity> get() = notes

    val folders = mutableStateListOf<FolderEntity>()

    val folderIndexState: MutableState<Int> = mutableStateOf(0)

    private suspend fun currentUserId(): String? = userRepo.userInfo.first()?.userId

    suspend fun getCard() {
        val list = noteRepo.getTrashed(currentUserId())
        notes.clear()
        notes.addAll(list)
    }

    suspend fun queryFolder() {
        val list = folderRepo.getFolderList(currentUserId(), FolderEntity.FolderType.Note)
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

    suspend fun removeSuspend(list: List<NoteEntity>) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            it.isDelete = 1
            it.updateTime = now
        }
        noteRepo.updateEntities(targets)
        getCard()
    }

    suspend fun restoreSuspend(list: List<NoteEntity>, folder: FolderEntity) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            it.parentId = folder.id
            it.isTrashed = 0
            it.updateTime = now
        }
        noteRepo.updateEntities(targets)
        getCard()
    }
}
