/*
 * Flow collector that calls the model's reload on every emitted event; the event's string value is
 * ignored.
 */
package com.prileza.check.list.page.detail

import kotlin.String as DetailEvent
import kotlinx.coroutines.flow.FlowCollector

class ReloadFlowCollector(
    val model: DetailViewModel,
) : FlowCollector<DetailEvent> {
    override suspend fun emit(value: DetailEvent) {
        model.reload()
    }
}
