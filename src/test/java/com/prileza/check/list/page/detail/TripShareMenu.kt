package com.prileza.check.list.page.detail

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import app.check.CheckUseCase
import app.start.StartHost
import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext

/**
 * From the program's start: makes the checklist "Trip" (passport, charger), opens its detail page and
 * taps the share button, which ends the nav bar; [act] goes on in the share menu.
 */
internal fun StartHost.shareTrip(act: ComposeTestRule.() -> Unit): CheckEntity {
    start(listOf("click=同意"))
    val trip = runBlocking {
        GlobalContext.get().get<CheckUseCase>().createCheckList(
            null, "Trip", "", SimpleCheckContent::class.qualifiedName!!,
            JsonConfig.json.encodeToString(SimpleCheckContent(listOf("passport", "charger"))),
        )
    }
    start(listOf("screen=DetailActivity", "id=${trip.id}")) {
        val buttons = onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val share = buttons.indices.filter { buttons[it].boundsInRoot.top < 200f }.maxBy { buttons[it].boundsInRoot.left }
        onAllNodes(hasClickAction())[share].performClick()
        settle()
        act()
    }
    return trip
}
