/*
 * Emits the current time in milliseconds into endTimeFlow from a new coroutine on the given scope,
 * so the caller never suspends.
 */
package app.mainpage

import app.util.CalendarUtils
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun mainContentSecondTimeEffect(
    scope: CoroutineScope,
    mainViewModel: MainViewModel,
) {
    scope.launch {
        mainViewModel.endTimeFlow.emit(CalendarUtils.nowMillis())
    }
}
