/*
 * Emits true on the position state, then hands the whole check detail to onSelect.
 */
package com.prileza.check.list.page.main.check

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.CheckDetailModel

suspend fun checkGridItemSelectCoroutine(positionState: PositionSourceState, onSelect: (CheckDetailModel) -> Unit, model: CheckDetailModel) {
    positionState.emit(true)
    onSelect(model)
}
