package app.api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.alarm.AppleReceiptRepo
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.check.PlatformUseCase
import app.check.UserUseCase
import app.config.AppContext
import app.database.DataBaseProvider
import com.prileza.check.list.domain.room.config.StartDataBase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class BackendStandInTest {

    private lateinit var server: BackendStandIn
    private lateinit var db: StartDataBase

    @Before
    fun setUp() {
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        db = DataBaseProvider.getDataBase()
        // The singletons the API client and the session need, as the app registers them.
        startKoin {
            modules(module {
                single<StartDataBase> { db }
                singleOf(::UserRepository)
                singleOf(::SimpleService)
                singleOf(::AppleReceiptRepo)
                singleOf(::UserUseCase)
                singleOf(::PlatformUseCase)
            })
        }
        runBlocking { GlobalContext.get().get<PlatformUseCase>().initialize() }
        val port = ServerSocket(0).use { it.localPort }
        server = BackendStandIn(port).start()
        System.setProperty(AppFlavor.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppFlavor.BASE_URL_PROPERTY)
        stopKoin()
        db.close()
    }

    @Test
    fun registerLoginReadProfileAndVipStaysUnpaid() = runBlocking {
        val session = GlobalContext.get().get<UserUseCase>()
        val email = "reader@example.com"

        appxEmailVerifyCode(email)
        val info = appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!)
        assertNotNull(info?.loginInfo)
        session.saveUserInfo(info)

        session.fetchUserInfo()
        assertEquals(info!!.userId, session.userInfo.first()?.userId)

        assertEquals(0.0, appxTryUserVip()!!, 0.0)
        assertTrue(runCatching { session.getVipByRedemptionCode("FREE-DAYS") }.isFailure)
        assertFalse(appxGetUserInfo()!!.isVip!!)
    }
}
