package app.focus.sheet

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The time sheet keeps a pick inside the range it is opened with: an end is never before the start. */
@RunWith(RobolectricTestRunner::class)
class FocusTimeRangeTest {

    @Test
    fun pickOutsideTheRangeMovesInsideIt() = runBlocking {
        val picker = FocusDateTimePickerState()
        val start = 1_700_000_000_000L
        val end = start + 3_600_000L
        val open = launch(start = CoroutineStart.UNDISPATCHED) { picker.request(timestamp = start - 60_000L, range = Pair(start, end)) }
        assertEquals(start + 1, picker.pickerState.selectedTimestamp.value)
        picker.pickerState.selectTimestamp(end + 60_000L)
        assertEquals(end - 1, picker.pickerState.selectedTimestamp.value)
        open.cancel()
    }
}
