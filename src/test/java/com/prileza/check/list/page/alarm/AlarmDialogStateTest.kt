/*
 * Tests AlarmDeleteConfirmAction and UpdateAlarmTimeCoroutine against an AlarmDialogState, on the
 * single thread of runBlocking. The delete action shows the CommonConfirmDialogState and waits for
 * a boolean on its resultChannel. Confirming sends Delete on the dialog state's events; cancelling
 * sends nothing. Each delete test yields in a loop until the launched action has shown the dialog.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.runtime.mutableStateOf
import app.DatabaseTest
import app.list.base.CommonConfirmDialogState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AlarmDialogStateTest : DatabaseTest() {

    @Test
    fun deletingAnAlarmAsksFirstAndThenSendsDelete() = runBlocking {
        val confirmState = CommonConfirmDialogState()
        val dialogState = AlarmDialogState()
        // UNDISPATCHED starts collecting at once, so the collector waits on events before the
        // action can send anything.
        val event = async(start = CoroutineStart.UNDISPATCHED) { dialogState.events.first() }
        launch { AlarmDeleteConfirmAction(confirmState, dialogState)() }
        // runBlocking runs one coroutine at a time; yield hands the thread to the action until it
        // shows the dialog.
        while (!confirmState.visible.value) yield()
        assertEquals("删除", confirmState.confirmText.value)
        // true is the confirm answer, after which Delete must arrive.
        confirmState.resultChannel.emit(true)
        assertEquals(AlarmDialogState.Action.Delete, event.await())
    }

    @Test
    fun cancellingTheDeleteQuestionSendsNothing() = runBlocking {
        val confirmState = CommonConfirmDialogState()
        val dialogState = AlarmDialogState()
        val action = launch { AlarmDeleteConfirmAction(confirmState, dialogState)() }
        while (!confirmState.visible.value) yield()
        // The collector subscribes after the dialog shows but still before the answer.
        val event = async(start = CoroutineStart.UNDISPATCHED) { dialogState.events.first() }
        confirmState.resultChannel.emit(false)
        action.join()
        // The action finished without sending, so the collector is still waiting.
        assertTrue(event.isActive)
        // Cancelled so runBlocking does not wait on it forever.
        event.cancel()
    }

    @Test
    fun pickingATimeKeepsTheDayAndDropsTheSeconds() {
        val zone = TimeZone.currentSystemDefault()
        val state = AlarmDialogState()
        // A morning time with 42 seconds, built in the system zone.
        state.timeMillis.value = LocalDateTime(2026, 3, 14, 8, 15, 42).toInstant(zone).toEpochMilliseconds()
        // The pair is hour to minute; the same state is passed for both of its state arguments.
        UpdateAlarmTimeCoroutine(mutableStateOf(21 to 30), state, state)()
        val picked = Instant.fromEpochMilliseconds(state.timeMillis.value).toLocalDateTime(zone)
        // Worked case: 08:15:42 becomes 21:30:00 on the same day, so the seconds are dropped.
        assertEquals(LocalDateTime(2026, 3, 14, 21, 30, 0), picked)
    }
}
