/*
 * Keeps the results, the user's tag list and folder list as Compose state lists, refilled from the
 * repositories each time search runs. Each search reloads all active notes of the current user, so
 * tagList covers every note, not only the matches. The selection, popup, sheet and dialog states
 * live here so the page and its menus share them: moveSelectedNotes reads the selection, and
 * deleteNotes waits on the folder sheet. Writes go through the private update, which stamps
 * updateTime before saving.
 */
package com.prileza.check.list.page.note

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import app.alarm.AppSettings
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import app.util.CalendarUtils
import app.util.json
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Searches the signed-in user's notes by text, or by hashtag when the text starts with '#'.
 */
class NoteSearchViewModel(
    private val noteRepo: NoteRepoImpl,
    private val folderRepo: FolderRepository,
    private val userRepo: UserRepository,
) : ViewModel() {

    val searchText: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())

    val noteList = mutableStateListOf<NoteEntity>()

    /** Every hashtag used by the user's notes. */
    val tagList = mutableStateListOf<String>()

    val folderList = mutableStateListOf<FolderEntity>()

    val currentFolderId: MutableState<String> = mutableStateOf("")

    val currentNote: MutableState<NoteEntity?> = mutableStateOf(null)

    /**
     * The lambda reads noteList each time, so the selection always works on the current results.
     */
    val selectableListState = SelectableListState { noteList }

    val noteMenuState = PopupState()
    val popupState = PopupState()
    val folderSheetState = SelectFolderActionSheetState()
    val confirmDialogState = CommonConfirmDialogState()

    /** How many notes a folder may hold for the signed-in user. */
    val displayModeFlow = userRepo.isVip.map { if (it) AppSettings.Vip.noteLimit else AppSettings.Normal.noteLimit }

    /**
     * Only the latest job is kept, which is what search cancels.
     */
    private var searchJob: Job? = null

    private suspend fun currentUserId(): String? = userRepo.userInfo.first()?.userId

    /**
     * A newer search cancels one still running, so the list always shows the latest query.
     */
    fun search(text: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val userId = currentUserId()
            val notes = noteRepo.getActive(userId)
            val noteTags = notes.associateWith { parseTags(it.tags) }
            tagList.clear()
            // distinct keeps first-seen order, so a tag used by several notes appears once.
            tagList.addAll(noteTags.values.flatten().distinct())
            val query = text.trim()
            // Plain text matches notes whose content contains it, ignoring case; notes with null
            // content never match.
            val result = when {
                // Empty or blank text clears the results instead of listing every note, though
                // tags and folders are still refreshed.
                query.isEmpty() -> emptyList()
                query.startsWith("#") -> {
                    // Every '#' is removed, not only the leading one: "#a#b" searches for the tag
                    // "ab".
                    val tag = query.replace("#", "")
                    // Every note in notes was used as a key of noteTags, so the lookup finds its
                    // tags; the match is exact and case-sensitive.
                    notes.filter { note -> noteTags[note]!!.any { it == tag } }
                }
                else -> notes.filter { it.content?.contains(query, ignoreCase = true) == true }
            }
            noteList.clear()
            noteList.addAll(result)
            val folders = folderRepo.getFolderList(userId, FolderEntity.FolderType.Note)
            folderList.clear()
            folderList.addAll(folders)
        }
    }

    /**
     * Null, empty or unparsable tag JSON all read as no tags, so one bad row cannot fail the whole
     * search.
     */
    private fun parseTags(tags: String?): List<String> =
        if (tags.isNullOrEmpty()) emptyList()
        else runCatching { json.decodeFromString<List<String>>(tags) }.getOrDefault(emptyList())

    suspend fun moveSelectedNotes(folder: FolderEntity) {
        // A snapshot of the selection, taken before exitSelection runs.
        val list = selectableListState.selectedItems.toList()
        list.forEach { it.parentId = folder.id }
        update(list)
        selectableListState.exitSelection()
    }

    suspend fun moveToTrash(list: List<NoteEntity>) {
        // toList copies the list, so removing from noteList below cannot change the batch, even
        // when the caller passed noteList itself.
        val targets = list.toList()
        targets.forEach { it.isTrashed = 1 }
        update(targets)
        // Trashed notes leave the current results at once, without a new search; removeAll matches
        // by equals.
        noteList.removeAll(targets)
    }

    suspend fun moveToRecycleBin(list: List<NoteEntity>) = moveToTrash(list)

    /**
     * The item menu's move: the notes go to the folder picked on the folder sheet (nothing moves
     * when it is dismissed). onStart and onFinish wrap the write, for example to show and hide a
     * loading indicator.
     */
    suspend fun deleteNotes(list: List<NoteEntity>, onStart: () -> Unit, onFinish: () -> Unit) {
        // Suspends until the sheet yields a folder or null; on dismissal neither onStart nor
        // onFinish is called.
        val folder = folderSheetState.select() ?: return
        onStart()
        val targets = list.toList()
        targets.forEach { it.parentId = folder.id }
        update(targets)
        onFinish()
    }

    private suspend fun update(list: List<NoteEntity>) {
        val now = CalendarUtils.nowMillis()
        list.forEach { it.updateTime = now }
        noteRepo.updateEntities(list)
    }
}
