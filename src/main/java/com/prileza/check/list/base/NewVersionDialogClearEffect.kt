/*
 * Sends null through the new-version dialog state's result channel.
 */
package com.prileza.check.list.base

import app.list.base.NewVersionState

suspend fun NewVersionDialogClearEffect(state: NewVersionState) {
    state.resultChannel.emit(null)
}
