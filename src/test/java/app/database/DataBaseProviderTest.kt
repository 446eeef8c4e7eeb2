/*
 * Opens the app's Room database through DataBaseProvider and checks it against the raw SQLite file
 * checklist.db. openAndQuery opens the database, reads the empty receipt table and closes it, so
 * rawDb can edit the file directly before the next open. The first test makes Room validate the
 * schema, and the second fakes a version-11 file so the 11 to 12 migration runs.
 */
package app.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.config.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBaseProviderTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // getDataBase takes no context, so the application context is set in AppContext before any
        // test opens the database.
        AppContext.instance.setContext(context)
    }

    private fun openAndQuery() {
        val db = DataBaseProvider.getDataBase()
        runBlocking { assertEquals(emptyList<Any>(), db.appleReceiptDao().getAll()) }
        // The database is closed so the raw handle below is the only one open on the file.
        db.close()
    }

    private fun rawDb(): SQLiteDatabase =
        SQLiteDatabase.openDatabase(context.getDatabasePath("checklist.db").path, null, SQLiteDatabase.OPEN_READWRITE)

    @Test
    fun createsChecklistDbAndPassesSchemaCheck() {
        openAndQuery()
        // Without its identity row Room validates every table against the entities.
        rawDb().use { it.execSQL("DROP TABLE room_master_table") }
        openAndQuery()
    }

    @Test
    fun upgradesFromVersion11ThroughRegisteredMigrations() {
        openAndQuery()
        rawDb().use {
            // A soft-deleted folder (isDelete = 1, category 1) that the migration is expected to
            // bring back.
            it.execSQL("INSERT INTO m_folder (id, category, isDelete, updateTime) VALUES ('f', 1, 1, 0)")
            // Setting the file's user_version to 11 makes the next Room open treat it as an older
            // schema and run the migrations.
            it.version = 11
        }
        // 11 -> 12 restores soft-deleted system folders; Room then checks the schema.
        openAndQuery()
        rawDb().use {
            assertEquals(12, it.version)
            it.rawQuery("SELECT isDelete FROM m_folder WHERE id = 'f'", null).use { c ->
                c.moveToFirst()
                assertEquals(0, c.getInt(0))
            }
        }
    }
}
