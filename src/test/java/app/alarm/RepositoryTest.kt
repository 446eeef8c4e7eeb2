package app.alarm

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.config.AppContext
import app.database.DataBaseProvider
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.AppleReceiptEntity
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private lateinit var db: StartDataBase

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
    fun appleReceiptRepoStoresReceipt() = runBlocking {
        val receipt = AppleReceiptEntity(userId = "u1", receipt = "r-data")
        AppleReceiptRepo(db).insert(receipt)
        assertEquals(listOf(receipt), db.appleReceiptDao().getAll())
    }

    @Test
    fun checkRecordRepoStoresRecord() = runBlocking {
        val repo = CheckRecordRepo(db)
        val record = CheckRecordEntity(id = "r1", userId = "u1", checkId = "c1", title = "done")
        repo.update(record)
        assertEquals(record, repo.findRecord("u1", "r1"))
    }

    @Test
    fun checkTempRepoCreatesTempOnceByCheckId() = runBlocking {
        val repo = CheckTempRepo(db)
        val checkId = "0123456789abcdefghijklmnopqrstuvwxyz"
        val temp = repo.getTempByCheckId("u1", "42", checkId)
        assertEquals("42-efghijklmnopqrstuvwxyz", temp.id)
        assertEquals(temp, repo.getTempByCheckId("u1", "42", checkId))
        assertEquals(listOf(temp), repo.listByUserId("u1"))
    }

    @Test
    fun noteRepoStoresNote() = runBlocking {
        val repo = NoteRepoImpl(db)
        val note = NoteEntity(id = "n1", userId = "u1", content = "hello", tags = "[\"a\"]")
        repo.insert(note)
        assertEquals(note, repo.findById("n1"))
        assertEquals(listOf(note), repo.getActive("u1"))
    }
}
