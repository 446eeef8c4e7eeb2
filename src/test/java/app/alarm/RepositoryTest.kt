/*
 * Checks each repository and the data-store state against the program's own database, one row type
 * per test. Each test writes through a repository, then reads back through the repository or the
 * DAO and compares whole entities, so the round trip must keep every field equal.
 */
package app.alarm

import app.DatabaseTest
import app.api.AccountInfo
import app.util.DataStoreState
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.AppleReceiptEntity
import com.prileza.check.list.domain.room.po.FileEntity
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RepositoryTest : DatabaseTest() {

    @Test
    fun appleReceiptRepoStoresReceipt() = runBlocking {
        val receipt = AppleReceiptEntity(userId = "u1", receipt = "r-data")
        // The row is checked through the DAO, not the repository, so the repository's insert must
        // reach the table the DAO reads.
        AppleReceiptRepo(db).insert(receipt)
        assertEquals(listOf(receipt), db.appleReceiptDao().getAll())
    }

    @Test
    fun checkRecordRepoStoresRecord() = runBlocking {
        val repo = CheckRecordRepo(db)
        val record = CheckRecordEntity(id = "r1", userId = "u1", checkId = "c1", title = "done")
        // update is the only write here, so it has to store a row that did not exist yet.
        repo.update(record)
        assertEquals(record, repo.findRecord("u1", "r1"))
    }

    @Test
    fun checkTempRepoCreatesTempOnceByCheckId() = runBlocking {
        val repo = CheckTempRepo(db)
        // A 36-character check id, so the shortened id can be traced.
        val checkId = "0123456789abcdefghijklmnopqrstuvwxyz"
        val temp = repo.getTempByCheckId("u1", "42", checkId)
        // The expected id is the user number "42", a dash, and the check id's last 22 characters
        // (its first 14 dropped).
        assertEquals("42-efghijklmnopqrstuvwxyz", temp.id)
        // A second call with the same arguments must return the stored temp, not make another.
        assertEquals(temp, repo.getTempByCheckId("u1", "42", checkId))
        // Listing by user shows exactly one temp, so no duplicate row was written.
        assertEquals(listOf(temp), repo.listByUserId("u1"))
    }

    @Test
    fun noteRepoStoresNote() = runBlocking {
        val repo = NoteRepoImpl(db)
        // Tags are kept as a JSON array in a string.
        val note = NoteEntity(id = "n1", userId = "u1", content = "hello", tags = "[\"a\"]")
        repo.insert(note)
        assertEquals(note, repo.findById("n1"))
        assertEquals(listOf(note), repo.getActive("u1"))
    }

    @Test
    fun alarmRepoStoresAlarmsAndSoftDeletes() = runBlocking {
        val repo = AlarmRepo(db)
        val alarm = AlarmEntity(id = "a1", userId = "u1", targetId = "c1", contentType = "t", contentJson = "{}")
        repo.upsertAll(listOf(alarm))
        assertEquals(listOf(alarm), repo.findListByUid("u1"))
        // After marking the alarm deleted, the user's list is empty, so that list leaves out
        // marked rows.
        repo.markDeletedByIds(listOf("a1"))
        assertEquals(emptyList<AlarmEntity>(), repo.findListByUid("u1"))
    }

    @Test
    fun fileRepoStoresFile() = runBlocking {
        val repo = FileRepo(db)
        val file = FileEntity(id = "f1", userId = "u1", targetId = "r1", name = "a.jpg")
        repo.upsertAll(listOf(file))
        assertEquals(file, repo.findFile("f1"))
        assertEquals(listOf(file), repo.findFilesByKey("u1"))
    }

    @Test
    fun focusRecordRepoStoresRecordAndTitle() = runBlocking {
        val repo = FocusRecordRepo(db)
        val record = FocusRecordEntity(id = "p1", userId = "u1", title = "read")
        repo.insertRecord(record)
        assertEquals(listOf(record), repo.findRecordsByKey("u1"))
        assertEquals(listOf("read"), repo.findNamesByKey("u1"))
    }

    @Test
    fun taskRepoStoresTaskAndListsUpcomingReminders() = runBlocking {
        val repo = TaskRepo(db)
        // Long.MAX_VALUE is later than any current time, so an upcoming-reminder filter cannot
        // drop this task.
        val task = TaskEntity(id = "t1", userId = "u1", content = "buy", notifyEnable = 1, notifyTime = Long.MAX_VALUE)
        repo.insertTask(task)
        assertEquals(listOf(task), repo.queryListByUserId("u1"))
        // The same task must show both in the per-user list and in the list over all users.
        assertEquals(listOf(task), repo.queryAllTasks())
    }

    @Test
    fun contentRepoSavesAndReadsJsonContent() = runBlocking {
        val repo = ContentRepo(db)
        val account = AccountInfo(userId = "u1", userNumber = "42")
        // Saved through the account, whose user number is "42".
        repo.saveContent(account, "tabs", listOf("Check", "Task"))
        // Read back by user number, not by user id: "42" finds the list, "43" finds nothing.
        assertEquals(listOf("Check", "Task"), repo.getContent<List<String>>("42", "tabs"))
        assertNull(repo.getContent<List<String>>("43", "tabs"))
    }

    @Test
    fun dataStoreStateKeepsValueAcrossInstances() = runBlocking {
        // The writer gets its own scope, so its jobs can be joined before reading.
        val writer = CoroutineScope(Job() + Dispatchers.IO)
        DataStoreState(writer, "Check", String::class, "KEY_TEST_TAB").update("Task")
        // Joining every child of the writer's job waits for any write that update started in that
        // scope.
        writer.coroutineContext[Job]!!.children.toList().joinAll()
        val reader = CoroutineScope(Job() + Dispatchers.IO)
        // A fresh instance in another scope reads "Task", so the value outlives the instance that
        // wrote it.
        assertEquals("Task", DataStoreState(reader, "Check", String::class, "KEY_TEST_TAB").load())
    }
}
