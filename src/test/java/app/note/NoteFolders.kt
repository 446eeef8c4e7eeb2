package app.note

import app.check.NoteUseCase
import com.prileza.check.list.domain.model.NoteFolderModel

/** After the notes' first load, the new note folder [title], as the folder page makes one. */
suspend fun NoteUseCase.newFolder(title: String): NoteFolderModel {
    fetchNoteData()
    createNoteFolder(title)
    return folderModels.single { it.title == title }
}
