/*
 * Builds the Room database stored in checklist.db with truncate journal mode, every migration
 * returned by getAllMigrations, and a creation callback.
 */
package app.database

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util.AppContextProvider
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.config.getAllMigrations

internal class DatabaseProvider {

    fun buildDatabase(): StartDataBase {
        val builder = Room.databaseBuilder(
            AppContextProvider.context,
            StartDataBase::class.java,
            "checklist.db",
        ).setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .addCallback(CreateCallback)

        // The spread operator passes the migration array as Room's vararg, so each version step it
        // holds is registered.
        return builder.addMigrations(*getAllMigrations())
            .build()
    }

    object CreateCallback : RoomDatabase.Callback() {
        /**
         * Room calls this only when it first creates the database file, and it adds nothing to the
         * schema Room creates.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
        }
    }
}
