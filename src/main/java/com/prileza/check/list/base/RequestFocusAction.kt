/*
 * Wraps a FocusRequester so that focus can be requested by invoking a suspend action.
 */
package com.prileza.check.list.base

import androidx.compose.ui.focus.FocusRequester

class RequestFocusAction(private val requester: FocusRequester) {
    suspend operator fun invoke() {
        requester.requestFocus()
    }
}
