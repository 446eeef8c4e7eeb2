package com.prileza.check.list.page.alarm

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CompletableDeferred
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Asks for a date and a time of day. pick suspends until the user confirms (the chosen epoch
 * millis) or dismisses (null).
 */
class AlarmTimePickerState {
    internal val initial = mutableStateOf<Long?>(null)
    internal var result: CompletableDeferred<Long?>? = null

    suspend fun pick(initialMillis: Long): Long? {
        val deferred = CompletableDeferred<Long?>()
        result = deferred
        initial.value = initialMillis
        return deferred.await().also { initial.value = null }
    }

    internal fun finish(value: Long?) {
        result?.complete(value)
        result = null
        initial.value = null
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlarmTimePicker(state: AlarmTimePickerState) {
    val initial = state.initial.value ?: return
    val zone = TimeZone.currentSystemDefault()
    val start = remember(initial) { Instant.fromEpochMilliseconds(initial).toLocalDateTime(zone) }
    val dateState = rememberDatePickerState(
        initialSelectedDateMillis = LocalDateTime(start.year, start.monthNumber, start.dayOfMonth, 0, 0)
            .toInstant(TimeZone.UTC).toEpochMilliseconds()
    )
    val timeState = rememberTimePickerState(initialHour = start.hour, initialMinute = start.minute, is24Hour = true)
    val pickingTime = remember(initial) { mutableStateOf(false) }
    if (!pickingTime.value) {
        DatePickerDialog(
            onDismissRequest = { state.finish(null) },
            confirmButton = { TextButton(onClick = { pickingTime.value = true }) { Text("下一步") } },
            dismissButton = { TextButton(onClick = { state.finish(null) }) { Text("取消") } },
        ) {
            DatePicker(state = dateState)
        }
    } else {
        AlertDialog(
            onDismissRequest = { state.finish(null) },
            text = { TimePicker(state = timeState) },
            confirmButton = {
                TextButton(onClick = {
                    // The date picker's millis are midnight UTC of the chosen day.
                    val day = Instant.fromEpochMilliseconds(dateState.selectedDateMillis ?: initial)
                        .toLocalDateTime(TimeZone.UTC)
                    val chosen = LocalDateTime(day.year, day.monthNumber, day.dayOfMonth, timeState.hour, timeState.minute)
                    state.finish(chosen.toInstant(zone).toEpochMilliseconds())
                }) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = { state.finish(null) }) { Text("取消") } },
        )
    }
}
