/*
 * Adds one item to the list selection and then emits true to the popup state.
 */
package com.prileza.check.list.page.main.check

import com.prileza.check.list.domain.room.po.CheckDetailModel
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

suspend fun SelectItemEffect(
    selectState: SelectableListState<CheckDetailModel>,
    model: CheckDetailModel,
    popupState: PositionSourceState
) {
    selectState.select(model, false)
    // Runs only after the item has been passed to select.
    popupState.emit(true)
}
