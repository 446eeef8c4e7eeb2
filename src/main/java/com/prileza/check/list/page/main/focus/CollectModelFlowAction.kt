/*
 * Collects the model's data flow, so each emitted signal reloads the model's data.
 */
package com.prileza.check.list.page.main.focus

internal suspend fun CollectModelFlowAction(model: FocusViewModel) {
    model.dataFlow().collect(ModelFlowCollector(model))
}
