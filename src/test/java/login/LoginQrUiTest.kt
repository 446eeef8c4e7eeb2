/*
 * Runs QR login between two app instances. This JVM opens LoginActivity, agrees to the terms, and
 * reads the login QR code by drawing the window into a bitmap and decoding it. A second JVM runs
 * LoginQrInstallB with a backend account and the decoded text; there the code is scanned and
 * authorised. This side then advances the clock until MainActivity is started and checks that the
 * signed-in user is B's. Both JVMs use the one BackendSession server, whose base URL is handed to
 * the child as a system property.
 */
package login

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.api.AccountInfo
import app.api.AppFlavor
import app.check.UserUseCase
import app.start.BackendSession
import app.start.StartHost
import app.util.JsonConfig
import app.util.QrCodeGenerator
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.LoginActivity
import com.prileza.check.list.page.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.lang.management.ManagementFactory

/**
 * QR login between two installs: this one (A) shows the login QR code; install B, signed in, runs
 * in a JVM of its own (LoginQrInstallB), scans the code and authorises it; A's page then signs in
 * and opens the main page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class LoginQrUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The test server both installs talk to; stop() shuts it down after each test, together with
     * Koin.
     */
    private val backend = BackendSession()

    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    /** Runs install B with the account it is signed in with and the text its camera read. */
    private fun runInstallB(account: AccountInfo, scanned: String): Int {
        // The account is serialized to a temporary JSON file, and the child reads that file's path
        // from the install.account property.
        val accountFile = File.createTempFile("install-b", ".json").apply { writeText(JsonConfig.json.encodeToString(AccountInfo.serializer(), account)) }
        // The child runs with this JVM's java binary, JVM arguments and class path, gets the
        // backend URL, the account path and the scanned text as -D properties, and runs JUnitCore
        // on LoginQrInstallB. JUnitCore exits with 0 only when that test passes.
        val command = listOf(System.getProperty("java.home") + "/bin/java") + ManagementFactory.getRuntimeMXBean().inputArguments +
            listOf("-cp", System.getProperty("java.class.path"), "-D${AppFlavor.BASE_URL_PROPERTY}=${backend.server.baseUrl}",
                "-Dinstall.account=$accountFile", "-Dinstall.scanned=$scanned", "org.junit.runner.JUnitCore", LoginQrInstallB::class.java.name)
        val log = File("target/install-b.log")
        // Standard output and error both go to target/install-b.log, and waitFor blocks until the
        // child exits; the log is printed only when the exit code is not 0.
        val exit = ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start().waitFor()
        accountFile.delete()
        if (exit != 0) println(log.readText())
        return exit
    }

    @Test
    fun codeScannedOnAnotherInstallSignsThisOneIn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        StartHost(compose).startProviders(app)
        val accountB = backend.account("qr-login@example.com")

        val scenario = ActivityScenario.launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        compose.onNodeWithText("扫码登录").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("同意并继续").performClick()
        var scanned: String? = null
        // Each attempt draws the whole decor view into an ARGB bitmap and tries to decode a QR
        // code from it. decodeQrCode gives null while no code is readable, which keeps the wait
        // going.
        compose.waitUntil(10_000) {
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(screen))
                scanned = QrCodeGenerator.decodeQrCode(screen)
            }
            scanned != null
        }

        // Install B must pass before this side's sign-in is checked.
        assertEquals(0, runInstallB(accountB, scanned!!))
        // Each try moves the compose clock on by one second, so timed work on A's page runs, and
        // then checks whether the next activity Robolectric recorded as started is MainActivity.
        compose.waitUntil(30_000) {
            compose.mainClock.advanceTimeBy(1_000)
            shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
        }
        // The signed-in user id must be that of the account install B used.
        assertEquals(accountB.userId, runBlocking { GlobalContext.get().get<UserUseCase>().userInfo.first() }?.userId)
    }
}
