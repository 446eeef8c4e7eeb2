/*
 * Suspends until onDaysChanged has finished with days, which are passed on unchanged.
 */
package com.prileza.check.list.base

import kotlinx.datetime.LocalDate

suspend fun ListCallbackCoroutine(
    onDaysChanged: suspend (@JvmSuppressWildcards List<@JvmSuppressWildcards LocalDate>) -> Unit,
    days: List<LocalDate>,
) {
    onDaysChanged(days)
}
