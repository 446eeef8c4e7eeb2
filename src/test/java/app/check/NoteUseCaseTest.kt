package app.check

import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.BackendTest
import app.note.newFolder
import com.prileza.check.list.domain.room.config.StartDataBase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext

class NoteUseCaseTest : BackendTest() {

    /** The note use case of one install, on its own database. */
    private fun install(name: String): NoteUseCase {
        // Each call opens a database under the test's temporary folder, closed by BackendTest
        // after the test.
        val db = openDatabase(name)
        // The user repository comes from the shared Koin, so both installs see the signed-in
        // account.
        val userRepo = GlobalContext.get().get<UserRepository>()
        val settings = SettingsStore()
        return NoteUseCase(NoteRepoImpl(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
    }

    @Test
    fun noteWrittenOnOneInstallArrivesOnAnother() = runBlocking {
        signIn("notes@example.com")
        val first = install("a.db")
        // Padded content; it arrives as "Gate code 4711", so it is trimmed.
        val note = first.createNote(" Gate code 4711 ", folderId = null, tags = mutableListOf("home"))
        first.refreshNoteStore()

        val second = install("b.db")
        second.refreshNoteStore()
        // Refresh first, then fetch, before reading the note back.
        second.fetchNoteData()
        val arrived = second.findNoteById(note.id)!!
        assertEquals("Gate code 4711", arrived.content)
        // The second install's tags come only from the synced note.
        assertEquals(setOf("home"), second.tags)
        // The default folder lists every note that is in no folder.
        assertEquals(listOf(note.id), second.currentFolder!!.noteEntities.map { it.id })
    }

    @Test
    fun deletingAFolderMovesItsNotesToTheRecycleBin() = runBlocking {
        val notes = install("c.db")
        // newFolder is used here without a sign-in.
        val trips = notes.newFolder("Trips")
        val note = notes.createNote("Passport", folderId = trips.id)
        // The note shows in its folder and under 全部, not under 未分类.
        assertEquals(listOf(note.id), notes.folderModels.single { it.title == "Trips" }.noteEntities.map { it.id })
        // 全部 is the default folder and lists this note too.
        assertEquals(listOf(note.id), notes.folderModels.single { it.isDefaultFolder() }.noteEntities.map { it.id })
        assertEquals(emptyList<String>(), notes.folderModels.single { it.isUnclassifiedFolder() }.noteEntities.map { it.id })

        // The folder is found again by title, since the models are rebuilt after changes.
        notes.deleteFolderModels(listOf(notes.folderModels.single { it.title == "Trips" }))
        // The note was not deleted by hand, so the folder delete moved it to the bin.
        assertEquals(listOf(note.id), notes.queryTrashedList().map { it.id })
    }
}
