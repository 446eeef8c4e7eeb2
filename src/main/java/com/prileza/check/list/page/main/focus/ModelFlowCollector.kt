/*
 * Ignores each signal's content: every emission calls reloadData, and the collector suspends until
 * that call returns.
 */
package com.prileza.check.list.page.main.focus

import kotlinx.coroutines.flow.FlowCollector

import signal.RefreshSignal

internal class ModelFlowCollector(
    private val model: FocusViewModel,
) : FlowCollector<RefreshSignal> {

    override suspend fun emit(value: RefreshSignal) {
        model.reloadData()
    }
}
