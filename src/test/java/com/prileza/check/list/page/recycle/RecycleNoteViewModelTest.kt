/*
 * Seeds two trashed notes, one active note and one note folder, then checks that
 * RecycleNoteViewModel lists the two trashed notes and that its two actions differ. restoreSuspend
 * moves a note into a folder and clears its trash flag, while removeSuspend marks it deleted but
 * keeps the row. After both actions the notes are gone from items without another refresh.
 */
package com.prileza.check.list.page.recycle

import app.DatabaseTest
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.recycle.note.RecycleNoteViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class RecycleNoteViewModelTest : DatabaseTest() {

    @Test
    fun trashedNoteIsListedRestoredAndDeletedForever() = runBlocking {
        val noteRepo = NoteRepoImpl(db)
        val folderRepo = FolderRepository(db)
        val trashed = NoteEntity(id = "n1", content = "old shopping list", isTrashed = 1)
        val kept = NoteEntity(id = "n2", content = "still here")
        val gone = NoteEntity(id = "n3", content = "to delete", isTrashed = 1)
        listOf(trashed, kept, gone).forEach { noteRepo.insert(it) }
        val folder = FolderEntity(id = "f1", folderTypeCode = FolderEntity.FolderType.Note.code, title = "Home")
        folderRepo.insertFolders(listOf(folder))

        val viewModel = RecycleNoteViewModel(noteRepo, folderRepo, UserRepository())
        viewModel.refresh()
        // n2 is not trashed, so refresh leaves it out.
        assertEquals(setOf("n1", "n3"), viewModel.items.map { it.id }.toSet())
        assertEquals(listOf("f1"), viewModel.folders.map { it.id })

        // n1 is restored into the one folder and n3 is deleted forever, leaving the bin empty.
        viewModel.restoreSuspend(listOf(viewModel.items.first { it.id == "n1" }), viewModel.folders.single())
        viewModel.removeSuspend(listOf(viewModel.items.single { it.id == "n3" }))
        assertEquals(emptyList<String>(), viewModel.items.map { it.id })

        val restored = noteRepo.findByIds(listOf("n1")).single()
        assertEquals("f1" to 0, restored.parentId to restored.isTrashed)
        // With a null user, getActive returns the restored n1 beside n2; n3 is not among them.
        assertEquals(setOf("n1", "n2"), noteRepo.getActive(null).map { it.id }.toSet())
        // Deleting forever sets isDelete to 1 instead of removing the row, so findByIds still
        // finds n3.
        assertEquals(1, noteRepo.findByIds(listOf("n3")).single().isDelete)
    }
}
