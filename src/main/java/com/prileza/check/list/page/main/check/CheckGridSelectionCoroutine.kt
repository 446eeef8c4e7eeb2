/*
 * Emits true on the position state, then passes the single detail to onSelect, wrapped in a
 * one-element list.
 */
package com.prileza.check.list.page.main.check

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.CheckDetailModel

suspend fun checkGridSelectionCoroutine(
    positionState: PositionSourceState,
    onSelect: (List<CheckDetailModel>) -> Unit,
    model: CheckDetailModel
) {
    positionState.emit(true)
    onSelect(listOf(model))
}
