package com.prileza.check.list.page.main.note

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import app.check.NoteUseCase
import app.list.base.CommonPopupState
import app.list.base.SelectFolderActionSheetState
import com.prileza.check.list.domain.model.NoteFolderModel
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.flow.first

class NoteViewModel(
    private val noteRepo: NoteRepoImpl,
    private val userRepository: UserRepository,
    private val noteUseCase: NoteUseCase,
) : ViewModel() {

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

    /** Moves the notes to the folder the user picks; no pick counts as a failure. */
    suspend fun moveNotes(onSuccess: () -> Unit, onFailure: () -> Unit, list: List<NoteEntity>) {
        folderSelectState.show()
        val folder = folderSelectState.getFolder() as? NoteFolderModel
        if (folder == null) {
            onFailure()
            return
        }
        noteUseCase.moveNotesToFolder(folder, list)
        onSuccess()
    }

    suspend fun refresh() {
        val userId = userRepository.userInfo.first()?.userId
        val list = noteRepo.getActive(userId)
        noteList.clear()
        noteList.addAll(list)
    }
}
