package app.start

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick

/** With the test's clock paused (a ticking clock never lets Compose idle), a second passes and the screen settles. */
fun ComposeTestRule.step() {
    mainClock.advanceTimeBy(1_000)
    waitForIdle()
}

/** Taps the first node showing [text], then lets a second pass. */
fun ComposeTestRule.tap(text: String) {
    onAllNodesWithText(text).onFirst().performClick()
    step()
}

/** Taps the clickable node with the semantics [id], then lets a second pass. */
fun ComposeTestRule.tapNode(id: Int) {
    onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst { it.id == id }.let {
        onAllNodes(hasClickAction())[it].performClick()
    }
    step()
}

/** The tappable nodes of a given width, left to right. */
fun ComposeTestRule.clickablesOfWidth(widthDp: Float) =
    onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { kotlin.math.abs(it.size.width / it.layoutInfo.density.density - widthDp) < 1f }
        .sortedBy { it.boundsInRoot.left }
