package app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.config.AppContext
import app.database.DataBaseProvider
import com.prileza.check.list.domain.room.config.StartDataBase
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Opens the program's own database, with the application context set the way CheckApplication sets it. */
@RunWith(RobolectricTestRunner::class)
abstract class DatabaseTest {

    protected lateinit var db: StartDataBase

    @Before
    fun openDatabase() {
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        db = DataBaseProvider.getDataBase()
    }

    @After
    fun closeDatabase() {
        db.close()
    }
}
