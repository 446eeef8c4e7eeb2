package datepicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.focus.sheet.FocusDateTimePickerState
import app.task.sheet.PickerResult
import app.theme.Layout
import com.prileza.check.list.base.flatActionSheet
import kotlinx.coroutines.launch

/**
 * The date sheet a [FocusDateTimePickerState.request] waits on: dismissing answers Dismissed,
 * clear answers Cancelled, confirm answers Set with the picked day; days outside the request's
 * range can't be picked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FocusDateTimePicker(state: FocusDateTimePickerState) {
    val scope = rememberCoroutineScope()
    fun answer(result: PickerResult) {
        scope.launch { state.resultChannel.emit(result) }
    }
    flatActionSheet(
        visible = state.contentState.value,
        onDismissRequest = { answer(PickerResult.Dismissed) },
    ) {
        val range = state.pickerState.range.value
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = state.pickerState.selectedTimestamp.value,
            selectableDates = object : SelectableDates {
                override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                    utcTimeMillis >= (range?.first ?: Long.MIN_VALUE) && utcTimeMillis <= (range?.second ?: Long.MAX_VALUE)
            },
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(MaterialTheme.colorScheme.background)
                .navigationBarsPadding(),
        ) {
            Text(
                state.titleState.value,
                modifier = Modifier.padding(Layout.padding.large),
                fontSize = Layout.fontSize.large,
            )
            state.visibleState.value?.invoke()
            DatePicker(state = pickerState, title = null, headline = null, showModeToggle = false)
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = Layout.padding.large),
                horizontalArrangement = Arrangement.End,
            ) {
                TextButton(onClick = { answer(PickerResult.Cancelled) }) {
                    Text("清除", color = MaterialTheme.colorScheme.error)
                }
                TextButton(onClick = {
                    answer(pickerState.selectedDateMillis?.let { PickerResult.Set(it) } ?: PickerResult.Dismissed)
                }) {
                    Text("确定")
                }
            }
        }
    }
}
