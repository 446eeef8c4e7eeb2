/*
 * Sends true through the confirm dialog state's result channel.
 */
package com.prileza.check.list.base

import app.list.base.CommonConfirmDialogState

suspend fun CommonConfirmDialogShowEffect(state: CommonConfirmDialogState) {
    state.resultChannel.emit(true)
}
