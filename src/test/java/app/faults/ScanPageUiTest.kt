/*
 * Checks that the scan page turns a decoded QR frame into a FromActivity launch. With CAMERA
 * granted, the page builds its PreviewView, which the test finds by walking the resumed activity's
 * view tree. The test then takes the analyzer the page registered on the preview's
 * CameraController by reflection and feeds it a proxy ImageProxy whose toBitmap returns a QR image
 * of a checklist link. The started intent must name FromActivity and carry the link's last path
 * segment as its id.
 */
package app.faults

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import app.util.QrCodeGenerator
import java.lang.reflect.Proxy
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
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

    /**
     * Depth-first: the view itself, then each child's subtree in child order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun scannedLinkOpensTheFromPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the page starts, so the page builds the camera preview.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = StartHost(compose)
        host.start(listOf("click=同意"))
        host.start(listOf("screen=ScanActivity")) {
            // single() holds because only the scan activity is resumed at this point.
            val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
            val preview = activity.window.decorView.all().filterIsInstance<PreviewView>().single()
            // The camera's next frame holds a checklist link's QR code; the page's analyzer gets it as CameraX hands it on.
            val analyzer = CameraController::class.java.getDeclaredField("mAnalysisAnalyzer").apply { isAccessible = true }.get(preview.controller) as ImageAnalysis.Analyzer
            // A 300 by 300 pixel code of a link whose last path segment is abc123, the id expected
            // below.
            val code = QrCodeGenerator.encodeQrCode("https://share.samplevendor.com/check/link/abc123", 300, 300)
            // A dynamic proxy acts as the camera frame: toBitmap returns the generated code and
            // every other call returns null, so the test passes only while the analyzer needs
            // nothing else from the frame.
            val frame = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy::class.java)) { _, method, _ -> if (method.name == "toBitmap") code else null } as ImageProxy
            analyzer.analyze(frame)
            // settle lets the analyzer's result reach the page and start the next activity before
            // the intent is read.
            host.settle()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals("com.prileza.check.list.page.FromActivity", intent.component?.className)
            assertEquals("abc123", intent.getStringExtra("id"))
        }
    }
}
