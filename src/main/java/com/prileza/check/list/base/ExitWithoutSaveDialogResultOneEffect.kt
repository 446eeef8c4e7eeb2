/*
 * Sends 1 through the exit dialog state's result channel.
 */
package com.prileza.check.list.base

import app.list.base.ExitDialogState

suspend fun ExitWithoutSaveDialogResultOneEffect(state: ExitDialogState) {
    state.resultChannel.emit(1)
}
