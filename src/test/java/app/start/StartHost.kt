package app.start

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.api.AppFlavor
import com.prileza.check.list.CheckApplication
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import java.io.File
import java.net.ServerSocket

/**
 * The host's part of a start: the backend stand-in on a loopback port, the manifest's launcher
 * activity launched with the given extras, taps on texts the way a user makes them, then the
 * screen as a PNG and the texts on it.
 *
 * Arguments: `tab=<Check|Note|Task|Clock>` and any other `<extra>=<value>` become string extras
 * of the launch intent; `data=<uri>` its data; `screen=<activity>` launches that activity instead (a class under `page`, or a
 * full name); `click=<text>` taps the first node showing that text once the screen is up. act then acts on
 * the screen as a test does.
 */
class StartHost(private val compose: ComposeTestRule) {

    class Screen(val activity: Class<out Activity>, val texts: List<String>, val png: File)

    fun start(args: List<String>, png: File = File("target/start/screen.png"), act: ComposeTestRule.() -> Unit = {}): Screen {
        // A test that keeps its own backend across starts (a BackendSession) keeps it here too.
        val server = if (System.getProperty(AppFlavor.BASE_URL_PROPERTY) != null) null
        else BackendStandIn(ServerSocket(0).use { it.localPort }).start()
        if (server != null) System.setProperty(AppFlavor.BASE_URL_PROPERTY, server.baseUrl)
        try {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            startProviders(context)
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            val info = context.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
            val intent = Intent(launcher).setClassName(info.packageName, info.name)
            val clicks = mutableListOf<String>()
            args.filter { it.contains('=') }.forEach { arg ->
                val (key, value) = arg.split('=', limit = 2)
                when (key) {
                    "click" -> clicks += value
                    "data" -> intent.data = android.net.Uri.parse(value)
                    "screen" -> intent.setClassName(info.packageName, if (value.startsWith(info.packageName)) value else "${info.packageName}.page.$value")
                    else -> if (value == "true" || value == "false") intent.putExtra(key, value.toBoolean()) else intent.putExtra(key, value)
                }
            }
            val scenario = ActivityScenario.launch<Activity>(intent)
            compose.waitForIdle()
            clicks.forEach { tap(it) }
            compose.act()
            // A list row still animating out draws through a render node, which the software canvas below can't draw.
            compose.waitForIdle()
            var activityClass: Class<out Activity> = Activity::class.java
            scenario.onActivity { activity ->
                activityClass = activity.javaClass
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.parentFile?.mkdirs()
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            val texts = texts()
            scenario.close()
            return Screen(activityClass, texts, png)
        } finally {
            if (server != null) {
                server.stop()
                System.clearProperty(AppFlavor.BASE_URL_PROPERTY)
            }
        }
    }

    /** A device creates the manifest's content providers as the process starts; Robolectric creates none. */
    fun startProviders(context: android.app.Application) {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach { info ->
            (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(context, info)
        }
    }

    /** Waits until the screen shows text again after a tap: work started by the tap may run off the main thread. */
    fun settle() {
        compose.waitForIdle()
        runCatching { compose.waitUntil(10_000) { texts().isNotEmpty() } }
    }

    /** Taps the first node showing [text] once it shows (a prompt may wait for a store's read), then waits for the screen; if it never shows, the failure names what the screen shows. */
    fun tap(text: String) {
        runCatching { compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() } }
            .onFailure { throw AssertionError("\"$text\" never showed; the screen shows ${texts()}", it) }
        compose.onAllNodesWithText(text).onFirst().performClick()
        settle()
    }

    /** The class name of the activity the program asked to start last, if any, taken off the list. */
    fun startedActivity(): String? =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.component?.className

    /** The process ends and starts again: a new Koin over what the stores and the database kept. */
    fun restart() {
        stopKoin()
        ApplicationProvider.getApplicationContext<CheckApplication>().onCreate()
    }

    /** Every text the screen's composables show, top to bottom. */
    fun texts(): List<String> =
        compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
            .fetchSemanticsNodes(atLeastOneRootRequired = false)
            .sortedWith(compareBy<SemanticsNode>({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
            .flatMap { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
            }
            .filter { it.isNotBlank() }
}
