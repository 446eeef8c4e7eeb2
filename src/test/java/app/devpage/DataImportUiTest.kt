/*
 * Runs the export and import round trip through the real DevActivity under Robolectric, with
 * StartHost bringing up the app's providers and Koin graph. A checklist named Trip is inserted
 * directly through NetworkMonitor. The export path is read from the status text, and the file is
 * copied to a temp file before the database is deleted. After a restart, the picker's result is
 * faked with that file's uri, and the main screen must list the checklist.
 */
package app.devpage

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.alarm.NetworkMonitor
import app.start.StartHost
import app.start.step
import app.start.tap
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.page.DevActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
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

/**
 * The developer page's data export writes a file; on a fresh install its data import reads the
 * file the document picker hands back, and the checklist shows on the Check tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class DataImportUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun anExportedChecklistArrivesOnAFreshInstall() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val host = StartHost(compose)
        host.startProviders(app)
        // Inserted straight into the store so the export has exactly one checklist to carry.
        runBlocking { GlobalContext.get().get<NetworkMonitor>().insert(CheckEntity(title = "Trip")) }

        // The developer page, as the about page opens it; its status row polls every second, so the clock is paused.
        compose.mainClock.autoAdvance = false
        var dev = ActivityScenario.launch<DevActivity>(Intent(app, DevActivity::class.java))
        compose.step()
        compose.tap("数据导出")
        compose.tap("继续")
        val saved = "🧑‍💻 数据文件已保存到："
        // With autoAdvance off, each poll steps the clock by hand; 10_000 ms is only the wait
        // limit.
        compose.waitUntil(10_000) {
            compose.step()
            compose.onAllNodesWithText(saved, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        // The saved path is whatever follows the prefix on the one status line that starts with
        // it.
        val path = host.texts().single { it.startsWith(saved) }.removePrefix(saved)
        // Copied out of the export location so the import reads a file that nothing else writes.
        val exported = File.createTempFile("export", ".json").apply { writeBytes(File(path).readBytes()) }
        dev.close()

        // A fresh install: the database is new and empty.
        GlobalContext.get().get<StartDataBase>().close()
        app.deleteDatabase("checklist.db")
        host.restart()
        host.startProviders(app)
        val checks = GlobalContext.get().get<NetworkMonitor>()
        assertTrue(runBlocking { checks.listByUserId(null) }.isEmpty())

        dev = ActivityScenario.launch(Intent(app, DevActivity::class.java))
        compose.step()
        compose.tap("数据导入")
        compose.tap("选择文件")
        // Robolectric records the picker launch instead of showing it. The test checks that it is
        // ACTION_OPEN_DOCUMENT and answers RESULT_OK with the temp file's uri, as a picker would.
        dev.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult.intent
            assertTrue(picker.action, picker.action == Intent.ACTION_OPEN_DOCUMENT)
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(exported)))
        }
        // The import finishes after the tap returns, so the wait polls the store until Trip is
        // back.
        compose.waitUntil(10_000) {
            compose.step()
            runBlocking { checks.listByUserId(null) }.any { it.title == "Trip" }
        }
        dev.close()

        // The clock runs freely again so the main screen settles on its own; the expected row
        // carries the emoji prefix the Check tab shows before a title.
        compose.mainClock.autoAdvance = true
        val main = host.start(listOf("click=同意"))
        assertTrue(main.texts.toString(), main.texts.contains("📑 Trip"))
    }
}
