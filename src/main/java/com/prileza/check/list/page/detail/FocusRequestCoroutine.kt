/*
 * Sets editing to true, suspends for delayMillis, then requests focus, so focus is asked for only
 * after editing has been on for that long.
 */
package com.prileza.check.list.page.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestFocusAfterDelay(
    editing: MutableState<Boolean>,
    delayMillis: Long,
    focusRequester: FocusRequester,
) {
    editing.value = true
    delay(delayMillis)
    focusRequester.requestFocus()
}
