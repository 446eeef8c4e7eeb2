/*
 * Sets the loading flag true, waits for the view model's refresh, then sets it false.
 */
package com.prileza.check.list.page.recycle.focus

import androidx.compose.runtime.MutableState

class LoadingStateEffect(
    private val state: MutableState<Boolean>,
    private val model: RecycleFocusViewModel,
) {

    suspend fun run() {
        state.value = true
        model.refresh()
        state.value = false
    }
}
