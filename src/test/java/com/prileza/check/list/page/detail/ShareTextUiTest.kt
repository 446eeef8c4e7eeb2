/*
 * Reaches the share menu of "Trip" through shareTrip, taps 复制文字 and then 复制, and compares the
 * clipboard's first item with getShareText() of the same list. The expected text comes from the
 * CheckEntity that shareTrip returns.
 */
package com.prileza.check.list.page.detail

import android.app.Application
import android.content.ClipboardManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.start.StartHost
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.getShareText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The detail page's share menu opens the text sheet, whose copy puts the list as text on the clipboard. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class ShareTextUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun theListIsCopiedAsText() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val host = StartHost(compose)
        val trip = host.shareTrip {
            host.tap("复制文字")
            host.tap("复制")
        }
        // The clipboard is taken from the Robolectric application, where 复制 put its clip.
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals(trip.getShareText(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The items appear as "- passport" lines, so the copied text carries the items and not
        // only the title.
        assertTrue(trip.getShareText().contains("- passport"))
    }
}
