/*
 * Sends false through the confirm dialog state's result channel.
 */
package com.prileza.check.list.base

import app.list.base.CommonConfirmDialogState

suspend fun CommonConfirmDialogHideEffect(state: CommonConfirmDialogState) {
    state.resultChannel.emit(false)
}
