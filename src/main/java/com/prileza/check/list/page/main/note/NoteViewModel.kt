package com.prileza.check.list.page.main.note

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.AppSettings
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import app.check.DraftImageItem
import app.check.ExportUseCase
import app.check.NoteUseCase
import app.check.UserUseCase
import app.focus.sheet.FocusDateTimePickerState
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonPopupState
import app.list.base.FileListState
import app.list.base.SelectFolderActionSheetState
import app.note.sheet.NoteCreateSheetState
import app.note.sheet.NoteDraft
import app.note.sheet.canMoveNoteToFolder
import app.note.sheet.moveNoteListToFolder
import app.note.sheet.showCountLimitDialog
import com.prileza.check.list.page.note.select
import com.prileza.check.list.domain.model.NoteFolderModel
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NoteViewModel(
    private val noteRepo: NoteRepoImpl,
    private val userRepository: UserRepository,
    private val noteUseCase: NoteUseCase,
) : ViewModel(), KoinComponent {

    private val userUseCase by inject<UserUseCase>()
    private val exportUseCase by inject<ExportUseCase>()

    val detailState = CommonPopupState()

    val noteList = mutableStateListOf<NoteEntity>()

    private val highlightedNoteId = mutableStateOf<String?>(null)

    /** The id of the note the list points out once with a shake; cleared after that. */
    fun highlightState(): MutableState<String?> = highlightedNoteId

    /** The note opened beside the list, if any. */
    val selectedNoteId = mutableStateOf<String?>(null)

    /** The selected folder with its notes; the default folder holds the notes of every visible one. */
    val currentFolder: NoteFolderModel?
        get() = noteUseCase.currentFolder

    /** Reads the user's notes and folders from the database into the use case. */
    suspend fun loadNotes() {
        noteUseCase.fetchNoteData()
    }

    suspend fun moveToRecycleBin(list: List<NoteEntity>) {
        noteUseCase.moveNotesToTrash(list)
    }

    /** Picks the target folder of a move; the folder sheet answers it. */
    val folderSelectState = SelectFolderActionSheetState()

    /** The item menu's pin entry for a note that is pinned ([toggleNoteStateSuspend]'s checked): it comes off the top. */
    suspend fun checkNote(id: String) = noteUseCase.unpinNote(id)

    /** The item menu's pin entry for a note that is not pinned: it goes to the top of its folder. */
    suspend fun uncheckNote(id: String) = noteUseCase.pinNote(id)

    /** The folders the move sheet offers. */
    val folderModels: List<NoteFolderModel>
        get() = noteUseCase.folderModels

    /** Where the move's count-limit prompt leads: the Note tab hands on its page's ways. */
    var goVip: () -> Unit = {}
    var goLogin: () -> Unit = {}

    /**
     * Moves the notes to the folder the user picks; no pick counts as a failure. A folder that
     * would hold more notes than the account may keep takes none: the count-limit prompt shows
     * instead, its ways on going to [goVip] and [goLogin].
     */
    suspend fun moveNotes(
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        list: List<NoteEntity>,
        goVip: () -> Unit = this.goVip,
        goLogin: () -> Unit = this.goLogin,
    ) {
        // The sheet answers with the folder's entity.
        val picked = folderSelectState.select()
        val folder = noteUseCase.folderModels.firstOrNull { it.id == picked?.id }
        if (folder == null) {
            onFailure()
            return
        }
        if (!canMoveNoteToFolder(exportUseCase, folder, list)) {
            onNoteLimitReached(goVip, goLogin)
            onFailure()
            return
        }
        moveNoteListToFolder(noteUseCase, folder, list)
        onSuccess()
    }

    suspend fun refresh() {
        val userId = userRepository.userInfo.first()?.userId
        val list = noteRepo.getActive(userId)
        noteList.clear()
        noteList.addAll(list)
    }

    val hasUserLogin: Flow<Boolean> = userRepository.loggedIn

    /** The tags of the user's notes, offered in the tag editor. */
    val historyTags: Set<String>
        get() = noteUseCase.tags

    /** The most characters a note may hold: more for a member. */
    val noteMaxLength: Flow<Int> =
        userRepository.isVip.map { if (it) AppSettings.Vip.noteWordLimit else AppSettings.Normal.noteWordLimit }

    /** The user whose folder holds the draft's images. */
    val draftDirPath: Flow<String> = userRepository.userInfo.map { it?.userId.toString() }

    /** The note being written and not yet saved, as stored; [prepare] reads it. */
    private var draft = NoteDraft("", emptyList(), emptyList(), null)

    /** One part of the stored draft: each change is stored at once. */
    inner class DraftPart<T>(private val read: (NoteDraft) -> T, private val write: NoteDraft.(T) -> NoteDraft) {
        fun get(): T = read(draft)
        fun set(value: T) {
            draft = draft.write(value)
            val stored = draft
            viewModelScope.launch { noteUseCase.setNoteStoreEntity(stored) }
        }
    }

    val draftContent = DraftPart({ it.content }) { copy(content = it) }
    val draftReminderTime = DraftPart({ it.markTime }) { copy(markTime = it) }
    val draftImages = DraftPart({ it.images }) { copy(images = it) }
    val draftImagePaths = DraftPart({ it.tags }) { copy(tags = it) }

    fun resetDraft() {
        draft = NoteDraft("", emptyList(), emptyList(), null)
        viewModelScope.launch { noteUseCase.setNoteStoreEntity(draft) }
    }

    private val noteCreateSheetState = NoteCreateSheetState(this)
    private val noteConfirmState = CommonConfirmDialogState()
    private val fileListState = FileListState()
    private val focusState = FocusDateTimePickerState()
    private val newNoteId = mutableStateOf<String?>(null)

    fun getNoteCreateSheetState() = noteCreateSheetState
    fun getNoteConfirmState() = noteConfirmState
    fun getFileListState() = fileListState
    fun getFocusState() = focusState
    fun getNewNoteId() = newNoteId
    fun getNoteLimitFlow(): Flow<Int> = exportUseCase.noteCountFlow

    /** Reads the notes, folders and the stored draft before the sheet opens. */
    suspend fun prepare() {
        noteUseCase.fetchNoteData()
        draft = noteUseCase.getNoteStoreEntityFlow().first() ?: draft
    }

    /** The folder is full: the count-limit prompt, which leads to the VIP or the login page. */
    suspend fun onNoteLimitReached(goVip: () -> Unit, goLogin: () -> Unit) {
        showCountLimitDialog(userUseCase, exportUseCase, noteConfirmState, goVip, goLogin)
    }

    /** Saves the note in the selected folder (none for a system folder). */
    suspend fun createNote(
        content: String,
        filepaths: List<String>,
        timestamp: Long?,
        draftImageItems: List<DraftImageItem>,
    ): NoteEntity {
        val folder = currentFolder?.takeUnless { it.isSystemFolder() }
        return noteUseCase.createNote(content, folder?.id, timestamp, filepaths.toMutableList(), draftImageItems.toMutableList())
    }
}
