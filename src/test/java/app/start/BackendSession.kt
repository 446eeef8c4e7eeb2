package app.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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

    /** On an install with [email] signed in, the program opens [activity], as a page of its own does. */
    fun <A : Activity> launchSignedIn(host: StartHost, email: String, activity: Class<A>): ActivityScenario<A> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        host.startProviders(app)
        signIn(email)
        return ActivityScenario.launch(Intent(app, activity))
    }

    fun stop() {
        server.stop()
        System.clearProperty(AppFlavor.BASE_URL_PROPERTY)
    }
}
