package login

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.api.AccountInfo
import app.check.UserUseCase
import app.scan.ScanPage
import app.start.StartHost
import app.util.JsonConfig
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.LoginAuthActivity
import com.prileza.check.list.page.scan.ScanViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Install B of LoginQrUiTest, started by it in a JVM of its own: signed in with the given account,
 * its scan page reads the given text from the camera and hands on the login code, which the
 * authorisation page (LoginAuthActivity, as ScanActivity opens it) authorises.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class LoginQrInstallB {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun scansAndAuthorises() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        StartHost(compose).startProviders(app)
        val account = JsonConfig.json.decodeFromString(AccountInfo.serializer(), File(System.getProperty("install.account")).readText())
        runBlocking { GlobalContext.get().get<UserUseCase>().saveUserInfo(account) }
        // The scan page as ScanActivity hosts it, without its camera view: the host has no camera.
        var qrCodeId: String? = null
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val scan = ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { ScanPage(onCheckLink = {}, onQrCodeLogin = { id -> qrCodeId = id }, onBack = {}) }
        }
        compose.waitForIdle()
        // What the camera's analyzer hands on once it has decoded a frame.
        GlobalContext.get().get<ScanViewModel>().onScanResult(System.getProperty("install.scanned"))
        compose.waitUntil(10_000) { qrCodeId != null }
        scan.close()

        ActivityScenario.launch<LoginAuthActivity>(Intent(app, LoginAuthActivity::class.java).putExtra("id", qrCodeId))
        // The loading popup's spinner never lets the clock idle, and the success shows for 200 ms before the page
        // closes: the clock moves a frame at a time, so the success is seen before it goes.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("授权登录").performClick()
        compose.waitUntil(30_000) {
            compose.mainClock.advanceTimeByFrame()
            compose.onAllNodesWithText("👑 授权成功～").fetchSemanticsNodes().isNotEmpty()
        }
    }
}
