package com.prileza.check.list.page.detail

import android.app.Application
import android.content.ClipboardManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.check.CheckUseCase
import app.start.StartHost
import app.util.JsonConfig
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.domain.room.po.getShareText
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
        host.start(listOf("click=同意"))
        val trip = runBlocking {
            GlobalContext.get().get<CheckUseCase>().createCheckList(
                null, "Trip", "", SimpleCheckContent::class.qualifiedName!!,
                JsonConfig.json.encodeToString(SimpleCheckContent(listOf("passport", "charger"))),
            )
        }
        host.start(listOf("screen=DetailActivity", "id=${trip.id}")) {
            val buttons = onAllNodes(hasClickAction()).fetchSemanticsNodes()
            val share = buttons.indices.filter { buttons[it].boundsInRoot.top < 200f }.maxBy { buttons[it].boundsInRoot.left }
            onAllNodes(hasClickAction())[share].performClick()
            host.settle()
            host.tap("复制文字")
            host.tap("复制")
        }
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals(trip.getShareText(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(trip.getShareText().contains("- passport"))
    }
}
