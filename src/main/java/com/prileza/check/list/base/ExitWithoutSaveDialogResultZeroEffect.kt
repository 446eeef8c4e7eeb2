/*
 * Sends 0 through the exit dialog state's result channel.
 */
package com.prileza.check.list.base

import app.list.base.ExitDialogState

suspend fun ExitWithoutSaveDialogResultZeroEffect(state: ExitDialogState) {
    state.resultChannel.emit(0)
}
