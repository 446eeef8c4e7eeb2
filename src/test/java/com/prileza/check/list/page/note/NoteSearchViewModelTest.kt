/*
 * Tests NoteSearchViewModel's search, which completes on the main looper, so every search is
 * followed by idling the shadow looper until noteList matches. Plain text matches note content and
 * leaves trashed notes out; a leading # searches by tag instead.
 */
package com.prileza.check.list.page.note

import app.DatabaseTest
import android.os.Looper
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NoteSearchViewModelTest : DatabaseTest() {

    private fun searchAndWait(viewModel: NoteSearchViewModel, text: String, expected: List<String>) {
        viewModel.search(text)
        // Polls up to 200 times, 10 ms apart; if the list never matches it just returns, and the
        // assertion after the call reports the difference.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.noteList.map { it.id } == expected) return
            Thread.sleep(10)
        }
    }

    @Test
    fun findsNotesByTextAndByHashtag() {
        val noteRepo = NoteRepoImpl(db)
        runBlocking {
            noteRepo.insert(NoteEntity(id = "a", content = "Buy milk and bread", tags = "[\"shop\"]"))
            noteRepo.insert(NoteEntity(id = "b", content = "Call the dentist", tags = "[\"health\"]"))
            // Contains milk but is trashed, so the first search must leave it out.
            noteRepo.insert(NoteEntity(id = "c", content = "milk in the trash", isTrashed = 1))
        }
        val viewModel = NoteSearchViewModel(noteRepo, FolderRepository(db), UserRepository())

        searchAndWait(viewModel, "milk", listOf("a"))
        assertEquals(listOf("a"), viewModel.noteList.map { it.id })
        // tagList is not limited to the matches: health comes from a note the milk search did not
        // return.
        assertEquals(setOf("shop", "health"), viewModel.tagList.toSet())

        searchAndWait(viewModel, "#health", listOf("b"))
        assertEquals(listOf("b"), viewModel.noteList.map { it.id })
    }
}
