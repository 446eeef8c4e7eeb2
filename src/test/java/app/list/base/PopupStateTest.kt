/*
 * Checks that a popup state registers itself with its host, and that show() stays suspended until
 * hide() is called.
 */
package app.list.base

import common.PopupHostState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PopupStateTest {

    /** A host menu's show() stays pending while it is open and returns once hide() closes it. */
    @Test
    fun hostMenuShowReturnsWhenHidden() = runBlocking {
        val host = PopupHostState()
        val state = PopupState(host, PopupAlign.Center)
        assertEquals(listOf(state), host.popupStates.toList())
        assertEquals(PopupAlign.Center, state.placement.value)
        // UNDISPATCHED runs show() up to its first suspension at once, so visible can be checked
        // before the coroutine yields.
        val shown = launch(start = CoroutineStart.UNDISPATCHED) { state.show() }
        assertTrue(state.visible.value)
        assertFalse(shown.isCompleted)
        state.hide()
        // join() returns only if hide() lets the pending show() finish.
        shown.join()
        assertFalse(state.visible.value)
    }
}
