package app.faults

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.scan.ScanViewModel
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The scan page with the camera permission shows the camera preview and opens a scanned checklist link on the From page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class ScanPageUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun scannedLinkOpensTheFromPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = StartHost(compose)
        host.start(listOf("click=同意"))
        host.start(listOf("screen=ScanActivity")) {
            val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
            assertTrue(activity.window.decorView.all().any { it is PreviewView })
            // What the analyzer hands on when a frame holds a checklist link.
            GlobalContext.get().get<ScanViewModel>().onScanResult("https://share.samplevendor.com/check/link/abc123")
            host.settle()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals("com.prileza.check.list.page.FromActivity", intent.component?.className)
            assertEquals("abc123", intent.getStringExtra("id"))
        }
    }
}
