/*
 * A suspending effect that copies the pager's current page into a shared year-month pair,
 * converted by pageToYearMonth. The coroutine scope passed in is not used.
 */
package app.list.base

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class CalendarPageSyncEffect(
    private val state: MutableState<Pair<Int, Int>>,
    private val pagerState: PagerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = invokeSuspend()

    suspend fun invokeSuspend() {
        state.value = pageToYearMonth(page = pagerState.currentPage)
    }
}
