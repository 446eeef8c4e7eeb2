package app.check

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.test.core.app.ApplicationProvider
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.api.BackendTest
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.config.getAllMigrations
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.koin.core.context.GlobalContext

class TaskSyncTest : BackendTest() {

    @get:Rule
    val tmp = TemporaryFolder()

    private val databases = mutableListOf<StartDataBase>()

    @After
    fun closeDatabases() {
        databases.forEach { it.close() }
    }

    /** The task use case of one install, on its own database. */
    private fun install(name: String): TaskUseCase {
        val db = Room.databaseBuilder(
            ApplicationProvider.getApplicationContext<Application>(),
            StartDataBase::class.java,
            tmp.root.resolve(name).path,
        ).setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .addMigrations(*getAllMigrations())
            .build()
            .also { databases += it }
        val userRepo = GlobalContext.get().get<UserRepository>()
        val settings = SettingsStore()
        return TaskUseCase(TaskRepo(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
    }

    @Test
    fun taskWrittenOnOneInstallArrivesOnAnother() = runBlocking {
        signIn("tasks@example.com")
        val first = install("a.db")
        val task = first.createTask("Renew passport", TaskEntity.Priority.NotEmergentNotImportant, null, false, null)
        first.syncTasks()

        val second = install("b.db")
        second.fetchTaskData()
        second.syncTasks()
        assertEquals("Renew passport", second.queryTaskById(task.id)?.content)
    }
}
