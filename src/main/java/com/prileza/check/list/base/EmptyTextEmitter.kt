/*
 * Emits an empty string into the shared state's result channel.
 */
package com.prileza.check.list.base

import app.list.base.SetTextState

class EmptyTextEmitter(
    private val state: SetTextState,
) {

    suspend fun emitEmpty() {
        state.resultChannel.emit("")
    }

}
