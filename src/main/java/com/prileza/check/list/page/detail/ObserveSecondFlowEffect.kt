/*
 * Suspends while collecting the model's reload events, calling reload for each one.
 */
package com.prileza.check.list.page.detail

suspend fun ObserveSecondFlowEffect(
    model: DetailViewModel,
) {
    model.reloadEvents().collect(ReloadFlowCollector(model))
}
