package app.api

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.test.core.app.ApplicationProvider
import app.check.UserUseCase
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.config.getAllMigrations
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import java.net.ServerSocket

/** Runs the backend stand-in on a free loopback port for each test and points the client at it. */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {

    protected lateinit var server: BackendStandIn

    @get:Rule
    val tmp = TemporaryFolder()

    private val databases = mutableListOf<StartDataBase>()

    protected val session: UserUseCase get() = GlobalContext.get().get()

    @Before
    fun startBackend() {
        startSessionKoin()
        server = BackendStandIn(ServerSocket(0).use { it.localPort }).start()
        System.setProperty(AppFlavor.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun stopBackend() {
        server.stop()
        System.clearProperty(AppFlavor.BASE_URL_PROPERTY)
        databases.forEach { it.close() }
    }

    /** A further install's database, built as DatabaseProvider builds the app's. */
    protected fun openDatabase(name: String): StartDataBase =
        Room.databaseBuilder(
            ApplicationProvider.getApplicationContext<Application>(),
            StartDataBase::class.java,
            tmp.root.resolve(name).path,
        ).setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .addMigrations(*getAllMigrations())
            .build()
            .also { databases += it }

    /** Signs [email] in with the code the backend sends it, and keeps the account in the session. */
    protected suspend fun signIn(email: String) {
        appxEmailVerifyCode(email)
        session.saveUserInfo(appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!))
    }
}
