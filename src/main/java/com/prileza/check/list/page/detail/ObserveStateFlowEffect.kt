/*
 * Suspends while collecting the model's refresh events, calling refresh for each one.
 */
package com.prileza.check.list.page.detail

suspend fun ObserveStateFlowEffect(model: DetailViewModel) {
    model.refreshEvents().collect(ViewModelFlowCollector(model))
}
