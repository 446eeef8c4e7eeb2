/*
 * Reaches the share menu of "Trip" through shareTrip, then taps 分享图 and then 分享. It checks the
 * intent that Robolectric recorded as started. Activities recorded before 分享 are drained first, so
 * the one read at the end comes from the share.
 */
package com.prileza.check.list.page.detail

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The detail page's menu shares a picture of the list: the system share sheet gets an image to send. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class ShareImageUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun theListIsSharedAsAnImage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val host = StartHost(compose)
        host.shareTrip {
            host.tap("分享图")
            // Removes every started activity recorded so far, so the next one read is the share's.
            while (shadowOf(app).nextStartedActivity != null) Unit
            host.tap("分享")
            // peekNextStartedActivity does not remove the entry, so it is still there to read
            // below; the wait lasts up to 10 s.
            waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        }
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser intent does.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        // EXTRA_STREAM has to carry the Uri of the picture.
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
