package com.prileza.check.list.page.main

import app.mainpage.SetNavNameDialogState

class EmptyNavNameEmitter(
    private val dialogState: SetNavNameDialogState
) {

    // Emits an empty name to the dialog's result flow.
    suspend fun emit() {
        // Callers need a coroutine because emitting to the flow may suspend.
        dialogState.resultChannel.emit("")
    }
}
