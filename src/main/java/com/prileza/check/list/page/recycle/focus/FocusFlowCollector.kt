package com.prileza.check.list.page.recycle.focus

import kotlinx.coroutines.flow.collectLatest

/**
 * run returns only when the refresh event flow completes or its caller is cancelled.
 */
class FocusFlowCollector(private val model: RecycleFocusViewModel) {

    // A newer value cancels a refresh that is still running
    suspend fun run() = model.refreshEvents().collectLatest {
        FocusTimeCollector(model).emitLong(it)
    }
}
