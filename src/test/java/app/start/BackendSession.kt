package app.start

import app.api.AccountInfo
import app.api.AppFlavor
import app.api.appxEmailVerifyCode
import app.api.appxEmailVerifyCodeLogin
import app.check.UserUseCase
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import stubs.backend.BackendStandIn
import java.net.ServerSocket

/** For a test of the whole program: the backend stand-in on a loopback port, with the client pointed at it. */
class BackendSession {

    val server = BackendStandIn(ServerSocket(0).use { it.localPort }).start()
        .also { System.setProperty(AppFlavor.BASE_URL_PROPERTY, it.baseUrl) }

    /** The account [email] signs in to with the code the backend mails it. */
    fun account(email: String): AccountInfo = runBlocking {
        appxEmailVerifyCode(email)
        appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!)!!
    }

    /** Signs [email] in on this install, as the login page does. */
    fun signIn(email: String) = runBlocking { GlobalContext.get().get<UserUseCase>().saveUserInfo(account(email)) }

    fun stop() {
        server.stop()
        System.clearProperty(AppFlavor.BASE_URL_PROPERTY)
    }
}
