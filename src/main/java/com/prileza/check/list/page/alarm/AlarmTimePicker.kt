/*
 * Lets the alarm sheet ask for a date and time and wait for the answer inside a coroutine.
 * AlarmTimePickerState holds the calendar, a visibility flag and the pending answer. pick seeds
 * the calendar, shows the dialog and suspends. The AlarmTimePicker composable draws only while the
 * flag is set. The back press, an outside tap, 取消 and 确定 all go through finish, which hides the
 * dialog and resumes pick. The composable must be in the composition for a pick to ever be
 * answered.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.list.base.CalendarState
import app.list.base.CalendarWithTimePicker
import app.theme.Layout
import com.prileza.check.list.base.MainConfirmButton
import kotlinx.coroutines.CompletableDeferred

/**
 * Asks for a date and a time of day on the calendar. pick suspends until the user confirms (the
 * chosen epoch millis) or dismisses (null).
 */
class AlarmTimePickerState {
    internal val calendar = CalendarState()
    internal val visible = mutableStateOf(false)
    /**
     * The answer of the pick in progress. finish clears it after completing it, so a second finish
     * for the same pick, such as a dismiss right after a confirm, completes nothing.
     */
    internal var result: CompletableDeferred<Long?>? = null

    /**
     * The deferred is stored before the dialog is shown, so any button that can call finish
     * already finds it.
     */
    suspend fun pick(initialMillis: Long): Long? {
        val deferred = CompletableDeferred<Long?>()
        result = deferred
        calendar.selectTimestamp(initialMillis)
        visible.value = true
        return deferred.await()
    }

    /**
     * The dialog is hidden before the waiting pick resumes. With no pick pending, only the dialog
     * is hidden.
     */
    internal fun finish(value: Long?) {
        visible.value = false
        result?.complete(value)
        result = null
    }
}

/** A dialog window of its own, so it shows above the alarm sheet that asks for it. */
@Composable
fun AlarmTimePicker(state: AlarmTimePickerState) {
    // Leaving the composition here removes the Dialog window entirely.
    if (!state.visible.value) return
    // Without the platform default width, the column's 88% of the screen width applies instead of
    // the system dialog width.
    Dialog(onDismissRequest = { state.finish(null) }, DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .fillMaxWidth(.88f)
                .clip(Layout.roundShape.card)
                .background(MaterialTheme.colorScheme.surface)
                .padding(Layout.padding.normal),
        ) {
            // The calendar fills whatever height it is given: a square as wide as the dialog.
            Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                CalendarWithTimePicker(state.calendar)
            }
            Spacer(Modifier.height(Layout.padding.normal))
            Row {
                // Cancel has the same effect as dismissing: pick returns null.
                MainConfirmButton(
                    modifier = Modifier.weight(1f),
                    text = "取消",
                    textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    background = MaterialTheme.colorScheme.background,
                ) { state.finish(null) }
                Spacer(Modifier.width(Layout.padding.spacing))
                MainConfirmButton(modifier = Modifier.weight(1f), text = "确定") {
                    // Returns whatever the calendar holds at this moment. If the user changed
                    // nothing, that is the initialMillis that pick selected.
                    state.finish(state.calendar.selectedTimestamp.value)
                }
            }
        }
    }
}
