/*
 * Starts the whole app through StartHost under Robolectric with Koin, then switches the
 * showCheckItem setting off. It stores a two-item list, opens its DetailActivity and answers each
 * item in turn. Once both are answered, the page must show "检查单已完成" and the items' results with ✅.
 * stopKoin after each test lets the next test start the app again.
 */
package com.prileza.check.list.page.detail

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import app.alarm.SettingsStore
import app.check.CheckUseCase
import app.start.StartHost
import app.util.JsonConfig
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import kotlinx.coroutines.runBlocking
import org.junit.After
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
 * With answered items hidden (the general settings' switch off), a list whose items are all
 * answered shows the completed column with the record's items and their results.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class DetailCompletedColumnUiTest {

    /**
     * The empty rule launches no activity; StartHost starts the screens, and the rule finds their
     * nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun aListWithEveryItemAnsweredShowsTheCompletedColumn() {
        val host = StartHost(compose)
        // The setting is changed before the page opens, so the page shows its answered-hidden
        // layout from the start.
        GlobalContext.get().get<SettingsStore>().showCheckItem.update(false)
        val trip = runBlocking {
            // The content type is passed as the class's qualified name, and the items are encoded
            // with JsonConfig.json.
            GlobalContext.get().get<CheckUseCase>().createCheckList(
                null, "Trip", "", SimpleCheckContent::class.qualifiedName!!,
                JsonConfig.json.encodeToString(SimpleCheckContent(listOf("passport", "charger"))),
            )
        }
        host.start(listOf("screen=DetailActivity", "id=${trip.id}")) {
            for (item in listOf("passport", "charger")) {
                // The answer control is the first clickable node that sits beside the item's text
                // in the unmerged tree; settle lets the page update before the next tap.
                onAllNodes(hasClickAction() and hasAnySibling(hasText(item)), useUnmergedTree = true)[0].performClick()
                host.settle()
            }
            assertTrue(host.texts().toString(), "检查单已完成" in host.texts())
            // "✅ passport" shows the first item listed with its result in the completed column.
            assertTrue(host.texts().toString(), "✅ passport" in host.texts())
        }
    }
}
