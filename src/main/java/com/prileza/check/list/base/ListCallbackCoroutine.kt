package com.prileza.check.list.base

import cc.CalendarState

/**
 * Passes days on unchanged. The caller suspends until onDaysChanged completes.
 */
suspend fun ListCallbackCoroutine(
    onDaysChanged: suspend (@JvmSuppressWildcards List<@JvmSuppressWildcards CalendarState>) -> Unit,
    days: List<CalendarState>,
) {
    onDaysChanged(days)
}
