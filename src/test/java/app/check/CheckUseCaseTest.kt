/*
 * Runs use cases on the program's database with plain repositories built by hand. The checklist
 * test goes from creating a checklist through folders and records to deleting it, each step
 * checked through the repositories. The other tests check that the platform use case gives the
 * device an id and that the focus store keeps messages handed to it.
 */
package app.check

import app.DatabaseTest
import android.os.Looper
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.UserRepository
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CheckUseCaseTest : DatabaseTest() {

    @Test
    fun createsChecklistFolderAndRecord() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val alarmRepo = AlarmRepo(db)
        val folderRepo = FolderRepository(db)
        val recordRepo = CheckRecordRepo(db)
        val useCase = CheckUseCase(
            userRepo, settings, NetworkMonitor(db), CheckTempRepo(db), alarmRepo, recordRepo,
            folderRepo, ProfileRepository(userRepo, alarmRepo, settings),
        )

        // A checklist with no folder (null), a title, a description, a content type name and empty
        // JSON content.
        val check = useCase.createCheckList(null, "Pre-flight", "before take-off", "SimpleCheckContent", "{}")
        assertEquals(check, useCase.getCheckEntityById(check.id))
        assertEquals(check, useCase.findCheckEntity(check.id))

        // The folder is created without being returned, so it is found again as the only check
        // folder.
        useCase.createCheckFolder("Work")
        val folder = folderRepo.getFolderList(null, FolderEntity.FolderType.Check).single()
        useCase.renameFolder("Home", folder)
        useCase.setFolderVisible(false, folder)
        val stored = folderRepo.getFolderList(null, FolderEntity.FolderType.Check).single()
        // Renaming and hiding the same entity leaves title "Home" and isHide 1 in the stored row.
        assertEquals("Home" to 1, stored.title to stored.isHide)

        val record = CheckRecordEntity(id = "r1", checkId = check.id, title = check.title)
        recordRepo.update(record)
        assertEquals(listOf(record), useCase.queryCheckRecord(check.id))
        useCase.deleteCheckRecordList(listOf(record))
        assertEquals(emptyList<CheckRecordEntity>(), useCase.queryCheckRecord(check.id))

        useCase.deleteCheckEntityList(listOf(check))
        // Deleting marks the row (isDelete 1) instead of removing it: getCheckEntityById still
        // finds it, while findCheckEntity returns null.
        assertEquals(1, useCase.getCheckEntityById(check.id)!!.isDelete)
        assertEquals(null, useCase.findCheckEntity(check.id))
    }

    @Test
    fun platformInitializeGivesTheDeviceAnId() = runBlocking {
        val platform = PlatformUseCase(SimpleService(), UserRepository())
        platform.initialize()
        assertTrue(platform.getDeviceIdFlow().first().isNotEmpty())
    }

    @Test
    fun focusSummaryStoreKeepsReceivedMessages() {
        val store = FocusSummaryStore(UserRepository(), PlatformUseCase(SimpleService(), UserRepository()))
        store.handleMessage("focus/u1", "{\"state\":1}")
        // The message is handled through the main looper, so it is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("focus/u1" to "{\"state\":1}"), store.receivedMessageList.map { it.topic to it.content })
    }
}
