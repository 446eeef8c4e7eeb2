package app.check

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.start.BackendSession
import app.start.MqttBroker
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.page.DevActivity
import com.prileza.check.list.page.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Live sync: install A, signed in, connects by itself to the broker the backend names; install B
 * (a second database on the same account) creates a checklist and syncs it; the backend's push
 * reaches A, whose open Check tab shows the checklist. The developer page shows the connection
 * and the message, and after a logout the connection stopped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class LiveSyncUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The broker lives for the whole test; teardown stops it after the backend and before Koin.
     */
    private val broker = MqttBroker()

    private val backend = BackendSession()

    @After
    fun stop() {
        backend.stop()
        broker.stop()
        stopKoin()
    }

    /** Install B's checklists: the program's use case on a database of its own. */
    private fun installB(): CheckUseCase {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A separate file in the cache dir, so B's rows start apart from A's database.
        val db = Room.databaseBuilder(app, StartDataBase::class.java, app.cacheDir.resolve("install-b.db").path).build()
        // B takes the user, settings and profile from A's Koin, so it acts as the same signed-in
        // account.
        val koin = GlobalContext.get()
        return CheckUseCase(
            koin.get<UserRepository>(), koin.get<SettingsStore>(), NetworkMonitor(db), CheckTempRepo(db),
            AlarmRepo(db), CheckRecordRepo(db), FolderRepository(db), koin.get<ProfileRepository>(),
        )
    }

    /** Whether the developer page's status row shows its coloured dot right of its label. */
    private fun devPageShowsRunning(scenario: ActivityScenario<DevActivity>): Boolean {
        // Bounds in root coordinates; the decor view is drawn from its own origin, so pixel
        // positions match them only while the content starts at the window's top left.
        val label = compose.onNodeWithText("连接状态").fetchSemanticsNode().boundsInRoot
        var coloured = 0
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The window is drawn into an ARGB bitmap, which needs the native graphics mode set on
            // the class.
            view.draw(Canvas(screen))
            // Scans the label's row band, from its right edge to the view's right edge.
            for (y in label.top.toInt() until label.bottom.toInt()) for (x in label.right.toInt() until view.width) {
                val c = screen.getPixel(x, y)
                val r = c shr 16 and 0xff
                val g = c shr 8 and 0xff
                val b = c and 0xff
                // Greys have equal channels: (128,128,128) gives 0, while (220,40,40) gives 180,
                // above 60, and counts as coloured.
                if (maxOf(r, g, b) - minOf(r, g, b) > 60) coloured++
            }
        }
        // More than 20 coloured pixels count as a dot; stray antialiased pixels stay below that.
        return coloured > 20
    }

    @Test
    fun checklistSyncedOnInstallBReachesInstallA() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val host = StartHost(compose)
        // Providers are started by hand before sign-in.
        host.startProviders(app)
        backend.signIn("live-sync@example.com")
        val syncUseCase = GlobalContext.get().get<FocusSummaryStore>()
        // Install A connects by itself after sign-in; the test waits up to 10 000 ms for it.
        compose.waitUntil(10_000) { syncUseCase.isMqttRunning() }

        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java))
        host.settle()
        // The consent dialog is tapped only if it shows.
        if (compose.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty()) host.tap("同意")
        assertTrue(host.texts().contains("清单"))

        val b = installB()
        runBlocking {
            b.createCheckList(null, "Trip", "", SimpleCheckContent::class.qualifiedName!!, "{\"items\":[\"Passport\"]}")
            // B creates the checklist, then pushes it; A must receive it through the broker.
            b.syncChecks()
        }
        // The Check tab shows the title with a 📑 prefix; up to 20 000 ms for the push to arrive.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("📑 Trip").fetchSemanticsNodes().isNotEmpty() }

        // The developer page, as the about page opens it.
        compose.mainClock.autoAdvance = false
        val dev = ActivityScenario.launch<DevActivity>(Intent(app, DevActivity::class.java))
        // 1 500 ms lets the developer page show the current state.
        compose.mainClock.advanceTimeBy(1_500)
        val topic = syncUseCase.receivedMessageList.first().topic
        // The first message received came on a topic under check/user/; the page must show that
        // topic and the word check.
        assertTrue(topic, topic.startsWith("check/user/"))
        compose.onAllNodesWithText(topic).onFirst().assertExists()
        compose.onAllNodesWithText("check").onFirst().assertExists()
        assertTrue(devPageShowsRunning(dev))

        runBlocking { GlobalContext.get().get<UserUseCase>().logout() }
        // The clock is frozen, so each poll advances it 1 000 ms, letting time-driven work run
        // until the connection reports stopped.
        compose.waitUntil(10_000) {
            compose.mainClock.advanceTimeBy(1_000)
            !syncUseCase.isMqttRunning()
        }
        compose.mainClock.advanceTimeBy(1_500)
        // After another 1 500 ms the status dot is gone.
        assertEquals(false, devPageShowsRunning(dev))
    }
}
