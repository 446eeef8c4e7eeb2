/*
 * Walks one NoteDetailViewModel through a note's life on the test database: load, save with a time
 * and tags, move into a folder, then trash, checking the repository after the writes. The note and
 * a single note-type folder are inserted directly, so folderList holds only that folder.
 */
package com.prileza.check.list.page.note

import app.DatabaseTest
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class NoteDetailViewModelTest : DatabaseTest() {

    @Test
    fun loadsEditsMovesAndTrashesNote() = runBlocking {
        val noteRepo = NoteRepoImpl(db)
        val folderRepo = FolderRepository(db)
        noteRepo.insert(NoteEntity(id = "n1", content = "draft"))
        folderRepo.insertFolders(listOf(FolderEntity(id = "f1", folderTypeCode = FolderEntity.FolderType.Note.code, title = "Ideas")))
        val viewModel = NoteDetailViewModel(noteRepo, folderRepo, UserRepository())

        viewModel.loadNote("n1")
        assertEquals("draft", viewModel.noteEntity.value!!.content)
        // -1 means the note is in none of the listed folders.
        assertEquals(-1, viewModel.selectedFolderIndex().value)

        viewModel.saveNote("final text", 1_700_000_000_000L, listOf("idea"))
        viewModel.moveToFolder(viewModel.folderList.single())
        assertEquals(0, viewModel.selectedFolderIndex().value)
        val saved = noteRepo.findByIds(listOf("n1")).single()
        // Tags are stored as a JSON array string, and the move sets parentId to the folder's id.
        assertEquals(listOf("final text", "[\"idea\"]", "f1"), listOf(saved.content, saved.tags, saved.parentId))

        viewModel.trashNote(viewModel.noteEntity.value!!)
        // Trashing keeps the note in the repository, where getTrashed lists it.
        assertEquals(listOf("n1"), noteRepo.getTrashed(null).map { it.id })
    }
}
