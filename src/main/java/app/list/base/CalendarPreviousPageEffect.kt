/*
 * A suspending effect that takes a coroutine scope, ignores it, and moves the calendar state back
 * one page.
 */
package app.list.base

import kotlinx.coroutines.CoroutineScope

internal class CalendarPreviousPageEffect(
    private val calendarState: CalendarState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = invokeSuspend()

    suspend fun invokeSuspend() {
        calendarState.changedPage(offset = -1)
    }
}
