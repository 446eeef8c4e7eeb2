package app.api

import app.check.UserUseCase
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import java.net.ServerSocket

/** Runs the backend stand-in on a free loopback port for each test and points the client at it. */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {

    protected lateinit var server: BackendStandIn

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
    }

    /** Signs [email] in with the code the backend sends it, and keeps the account in the session. */
    protected suspend fun signIn(email: String) {
        appxEmailVerifyCode(email)
        session.saveUserInfo(appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!))
    }
}
