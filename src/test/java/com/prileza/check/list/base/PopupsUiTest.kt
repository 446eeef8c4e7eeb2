/*
 * Drives the dialog and position popup composables of this package in a bare ComponentActivity,
 * checking that each opens and closes again on a mask tap. launchPage registers the activity with
 * Robolectric's package manager, launches it and sets the given content; each test closes its own
 * scenario. The popup test shares one PopupState between the item's source and the page's popup,
 * and reads its visible flag from outside composition.
 */
package com.prileza.check.list.base

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupsUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Returns the scenario so the caller can close it at the end of its test.
     */
    private fun launchPage(content: @androidx.compose.runtime.Composable () -> Unit): ActivityScenario<ComponentActivity> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // ActivityScenario resolves the activity through the package manager, so the entry must
        // exist before launch.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val scenario = ActivityScenario.launch(ComponentActivity::class.java)
        // onActivity runs on the main thread, where setContent must be called.
        scenario.onActivity { it.setContent { content() } }
        return scenario
    }

    /** A dialog shows its content; a tap on the mask asks to dismiss it, and it goes. */
    @Test
    fun dialogDismissesOnMaskTap() {
        // Counts dismiss requests; the test expects exactly one.
        var dismissed = 0
        val scenario = launchPage {
            // Remembered so the flag survives recomposition; the dismiss lambda sets it false,
            // which removes the dialog.
            val visible = remember { mutableStateOf(true) }
            flatDialog(visible.value, onDismissRequest = { dismissed++; visible.value = false }) {
                Text("确认删除")
            }
        }
        compose.onNodeWithText("确认删除").assertIsDisplayed()
        // The root's top-left corner lies on the mask, not on the dialog text, so this tap is the
        // dismiss path.
        compose.onRoot().performTouchInput { click(topLeft) }
        compose.waitForIdle()
        assertEquals(1, dismissed)
        compose.onNodeWithText("确认删除").assertDoesNotExist()
        scenario.close()
    }

    /** A long press on an item opens its menu in the page's position popup; a tap on the mask closes it. */
    @Test
    fun longPressOpensPositionMenu() {
        // Created outside composition so the assertions can read its visible flag directly.
        val popupState = PopupState()
        val scenario = launchPage {
            Box(Modifier.fillMaxSize()) {
                // Ties this source to the shared popupState with centered alignment; remember
                // keeps one instance across recompositions.
                val source = remember { PositionSourceState(popupState, PopupAlign.Center) }
                // The first lambda is the menu content ("删除"); the trailing one is the item
                // ("买牛奶") that takes the long press.
                positionSource(true, source, { Text("删除") }) { Text("买牛奶") }
                // Shows, in the same state, whatever menu a source has opened.
                positionPopup(popupState)
            }
        }
        // The menu must not be in the tree before the long press.
        compose.onNodeWithText("删除").assertDoesNotExist()
        compose.onNodeWithText("买牛奶").performTouchInput { longClick() }
        compose.waitForIdle()
        compose.onNodeWithText("删除").assertIsDisplayed()
        assertTrue(popupState.visible.value)
        // A tap at the opposite corner hits the mask and must set visible back to false.
        compose.onRoot().performTouchInput { click(bottomRight) }
        compose.waitForIdle()
        assertFalse(popupState.visible.value)
        compose.onNodeWithText("删除").assertDoesNotExist()
        scenario.close()
    }
}
