package com.prileza.check.list.base

import cc.CalendarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CallbackLaunchCoroutine(
    scope: CoroutineScope,
    onDaysChanged: suspend (@JvmSuppressWildcards List<@JvmSuppressWildcards CalendarState>) -> Unit,
    days: List<CalendarState>,
) {
    // Returns once the child is launched. onDaysChanged then runs in scope, not in the caller's
    // coroutine.
    scope.launch {
        ListCallbackCoroutine(
            onDaysChanged = onDaysChanged,
            days = days,
        )
    }
}
