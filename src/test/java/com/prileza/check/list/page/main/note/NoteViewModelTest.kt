/*
 * Checks that a note created through NoteUseCase on the test database appears in a new
 * NoteViewModel once loadNotes has run. currentFolder is expected to be set by loadNotes and to
 * hold exactly that note, matched by both its content and its id.
 */
package com.prileza.check.list.page.main.note

import app.DatabaseTest
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.NoteUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class NoteViewModelTest : DatabaseTest() {

    @Test
    fun noteTabListsTheNoteTheUseCaseStored() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val noteUseCase = NoteUseCase(NoteRepoImpl(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val note = noteUseCase.createNote("Call the plumber", folderId = null)

        val viewModel = NoteViewModel(NoteRepoImpl(db), userRepo, noteUseCase)
        viewModel.loadNotes()
        assertEquals(listOf("Call the plumber"), viewModel.currentFolder!!.noteEntities.map { it.content })
        assertEquals(note.id, viewModel.currentFolder!!.noteEntities.single().id)
    }
}
