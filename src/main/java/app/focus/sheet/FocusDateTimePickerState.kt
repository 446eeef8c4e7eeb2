/*
 * Opens a date-time picker on demand and suspends the caller until the UI sends a PickerResult.
 * request() sets the shared CalendarState's allowed range and first selection, the title and
 * optional extra content, and keeps contentState true only while waiting.
 */
package app.focus.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

import app.list.base.CalendarState
import app.task.sheet.PickerResult
import app.util.CalendarUtils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class FocusDateTimePickerState {
    val pickerState = CalendarState()
    val titleState = mutableStateOf("")
    val visibleState = mutableStateOf<(@Composable () -> Unit)?>(null)
    val contentState = mutableStateOf(false)
    val resultChannel = MutableSharedFlow<PickerResult>()

    suspend fun request(
        title: String = "时间",
        content: (@Composable () -> Unit)? = null,
        timestamp: Long?,
        range: Pair<Long?, Long?>,
    ): PickerResult {
        pickerState.range.value = range
        // A null timestamp falls back to the current time, so the picker always opens on a
        // concrete moment.
        pickerState.selectTimestamp(timestamp ?: CalendarUtils.nowMillis())
        titleState.value = title
        visibleState.value = content
        contentState.value = true
        try {
            return resultChannel.first()
        } finally {
            contentState.value = false
        }
    }
}
