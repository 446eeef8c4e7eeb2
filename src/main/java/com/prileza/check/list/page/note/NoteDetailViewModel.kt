/*
 * Holds one note in noteEntity as Compose state and writes its changes through noteRepo. saveNote,
 * moveToFolder and updateContent change the loaded entity in place, stamp updateTime through the
 * private update, store it, and then put a copy back into noteEntity. loadNote, or selectNote
 * followed by loadDetails, must run first, because until noteEntity is set those calls and
 * saveDraft return without doing anything. The trash, delete and restore calls instead take the
 * entity to change, so they also work on notes that are not loaded. folderList is filled by
 * loadNote and backs selectedFolderIndex.
 */
package com.prileza.check.list.page.note

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import app.util.CalendarUtils
import app.util.json
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.alarm.AppSettings
import app.check.DraftImageItem
import app.check.FileDomain
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One note opened for reading or editing, also from the recycle bin.
 */
class NoteDetailViewModel(
    private val noteRepo: NoteRepoImpl,
    private val folderRepo: FolderRepository,
    private val userRepo: UserRepository,
) : ViewModel(), KoinComponent {

    private val fileDomain by inject<FileDomain>()

    val noteEntity: MutableState<NoteEntity?> = mutableStateOf(null)

    val folderList = mutableStateListOf<FolderEntity>()

    /** How many characters a note may hold for the signed-in user. */
    val noteFiles = userRepo.isVip.map { if (it) AppSettings.Vip.noteWordLimit else AppSettings.Normal.noteWordLimit }

    /**
     * Suspends until userInfo emits once; a null user gives a null id, which is passed on to the
     * repositories unchanged.
     */
    private suspend fun currentUserId(): String? = userRepo.userInfo.first()?.userId

    suspend fun loadNote(id: String) {
        // An id with no stored note leaves noteEntity null, which turns the editing calls into
        // no-ops.
        noteEntity.value = noteRepo.findByIds(listOf(id)).firstOrNull()
        val folders = folderRepo.getFolderList(currentUserId(), FolderEntity.FolderType.Note)
        folderList.clear()
        folderList.addAll(folders)
    }

    /**
     * Index of the note's folder in folderList, or -1 when the note is in none of them.
     */
    fun selectedFolderIndex(): State<Int> = derivedStateOf {
        // As a derivedStateOf, the index is recomputed when noteEntity or folderList changes.
        val parentId = noteEntity.value?.parentId
        folderList.indexOfFirst { it.id == parentId }
    }

    suspend fun saveNote(content: String, markTime: Long?, tags: List<String>, images: List<DraftImageItem>? = null) {
        val entity = noteEntity.value ?: return
        entity.content = content
        entity.markTime = markTime
        entity.tags = json.encodeToString(tags)
        // A null images argument leaves the files as they are; otherwise fileDomain works out the
        // new file ids from the note id, its current files and the draft images.
        images?.let { entity.files = fileDomain.pickDraftModelListToFileIds(entity.id, entity.files, it) }
        update(listOf(entity))
        noteEntity.value = entity.copy()
    }

    /** Keeps the editor's unsaved draft (null drops it) without touching the note itself. */
    suspend fun saveDraft(draft: String?) {
        val entity = noteEntity.value ?: return
        entity.contentTemp = draft
        // This write skips update, so updateTime keeps its old value and noteEntity is not
        // replaced with a copy.
        noteRepo.updateEntities(listOf(entity))
    }

    suspend fun moveToFolder(folder: FolderEntity) {
        val entity = noteEntity.value ?: return
        entity.parentId = folder.id
        update(listOf(entity))
        noteEntity.value = entity.copy()
    }

    suspend fun trashNote(entity: NoteEntity) {
        entity.isTrashed = 1
        update(listOf(entity))
    }

    suspend fun deleteNote(id: String) {
        // Looks the note up by id instead of using noteEntity, so a note the page has not loaded
        // can be trashed; an unknown id does nothing.
        val entity = noteRepo.findByIds(listOf(id)).firstOrNull() ?: return
        trashNote(entity)
    }

    suspend fun deleteForever(entity: NoteEntity) {
        // Only isDelete is set; isTrashed stays as it is.
        entity.isDelete = 1
        update(listOf(entity))
    }

    suspend fun restoreNote(entity: NoteEntity, folder: FolderEntity) {
        // The note's old parentId is overwritten, which is why a restore needs a target folder.
        entity.parentId = folder.id
        entity.isTrashed = 0
        update(listOf(entity))
    }

    /** The id of the note the page shows; loadDetails reads it. */
    private var selectedNoteId: String? = null

    fun selectNote(id: String) {
        selectedNoteId = id
    }

    suspend fun loadDetails() {
        // Does nothing if selectNote was never called.
        selectedNoteId?.let { loadNote(it) }
    }

    /** Edited text is stored as the note's content. */
    suspend fun updateText(text: String) {
        updateContent(text)
    }

    suspend fun updateContent(content: String) {
        val entity = noteEntity.value ?: return
        entity.content = content
        update(listOf(entity))
        noteEntity.value = entity.copy()
    }

    private suspend fun update(list: List<NoteEntity>) {
        // Every row in one batch gets the same timestamp.
        val now = CalendarUtils.nowMillis()
        list.forEach { it.updateTime = now }
        noteRepo.updateEntities(list)
    }
}
