/*
 * Sends null through the set-text dialog state's result channel.
 */
package com.prileza.check.list.base

import app.list.base.SetTextState

suspend fun CommonSetTextDialogClearEffect(state: SetTextState) {
    state.resultChannel.emit(null)
}
