/*
 * Launches a coroutine in the given scope that passes days to onDaysChanged, and returns as soon
 * as that job is started.
 */
package com.prileza.check.list.base

import kotlinx.datetime.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CallbackLaunchCoroutine(
    scope: CoroutineScope,
    onDaysChanged: suspend (@JvmSuppressWildcards List<@JvmSuppressWildcards LocalDate>) -> Unit,
    days: List<LocalDate>,
) {
    scope.launch {
        ListCallbackCoroutine(
            onDaysChanged = onDaysChanged,
            days = days,
        )
    }
}
