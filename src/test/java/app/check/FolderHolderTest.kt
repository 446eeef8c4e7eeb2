/*
 * Builds a folder holder for task folders on the program's database and checks that fetching
 * creates the system folders and that a new user folder follows them. The holder is fetched,
 * written to, fetched again, and then given models built from its own entities; the order of those
 * calls matters because the models are only set by updateFolderModels.
 */
package app.check

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.config.AppContext
import app.database.DataBaseProvider
import app.util.JsonConfig
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.FolderContentTaskIds
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FolderHolderTest {

    /**
     * Opened before each test and closed after it, in the same way as DatabaseTest.
     */
    private lateinit var db: StartDataBase

    /**
     * The smallest model the holder accepts: it wraps an entity and reports zero items.
     */
    private class Model(override val folderEntity: FolderEntity) : IFolderModel {
        override val itemCount: Int = 0
    }

    @Before
    fun setUp() {
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        db = DataBaseProvider.getDataBase()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun systemFoldersAreCreatedAndUserFoldersOrderedAfterThem() = runBlocking {
        val folderRepo = FolderRepository(db)
        // The task-folder title, the settings key for the last folder id, the folder type, the
        // repositories, an encoder for task-id content and a callback that does nothing.
        val holder = FolderHolder<Model>(
            "待办项文件夹", "KEY_TASK_FOLDER_LAST_ID", FolderEntity.FolderType.Task, folderRepo,
            UserRepository(), SettingsStore(),
            { JsonConfig.json.encodeToString(FolderContentTaskIds.serializer(), it as FolderContentTaskIds) },
            {},
        )
        // The first fetch runs before any insert, so the system folders are in place first.
        holder.fetchAllFolderList()
        // Padded with spaces; it is stored as "Errands", so the title is trimmed.
        holder.insertFolder(" Errands ")
        // Compared as a set, since only presence is checked here.
        assertEquals(setOf("全部", "未分类", "Errands"),
            folderRepo.getFolderList(null, FolderEntity.FolderType.Task).map { it.displayTitle }.toSet())

        holder.fetchAllFolderList()
        // Models are made from the holder's current entities, one per folder.
        holder.updateFolderModels(holder.getFolderEntities().map(::Model).toMutableList())
        // Now as a list: 全部 and 未分类 come before the user's folder.
        assertEquals(listOf("全部", "未分类", "Errands"), holder.getFolderModels().map { it.folderTitle })
        // With nothing chosen, the selected model is the first one.
        assertEquals(holder.getFolderModels().first(), holder.getSelectedFolderModel())
    }
}
