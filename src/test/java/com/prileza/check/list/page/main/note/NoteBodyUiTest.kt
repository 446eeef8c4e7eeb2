/*
 * Stores one note through NoteUseCase, loads it into a NoteViewModel, hands that model to the
 * screen with provide from ComposeBodyTest and renders NoteBody on its own. Tapping the note's
 * text must call onNoteClick once, with the stored note's id.
 */
package com.prileza.check.list.page.main.note

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ComposeBodyTest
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

class NoteBodyUiTest : ComposeBodyTest() {

    @Test
    fun noteTabListsAStoredNoteAndOpensIt() {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val noteUseCase = NoteUseCase(NoteRepoImpl(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val note = runBlocking { noteUseCase.createNote("Call the plumber", folderId = null) }
        val viewModel = NoteViewModel(NoteRepoImpl(db), userRepo, noteUseCase)
        // Notes are loaded before setContent, so the note is listed when NoteBody first draws.
        runBlocking { viewModel.loadNotes() }
        provide(viewModel)

        val opened = mutableListOf<String>()
        compose.setContent { NoteBody(onNoteClick = { id, _ -> opened += id }, onNoteSearch = {}) }

        compose.onNodeWithText("Call the plumber").performClick()
        assertEquals(listOf(note.id), opened)
    }
}
