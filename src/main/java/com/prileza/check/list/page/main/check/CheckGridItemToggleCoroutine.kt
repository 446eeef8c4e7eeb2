/*
 * Emits true on the position state, then selects or unselects the detail on the view model,
 * depending on selected.
 */
package com.prileza.check.list.page.main.check

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.CheckDetailModel

suspend fun checkGridItemToggleCoroutine(
    positionState: PositionSourceState,
    selected: Boolean,
    model: CheckViewModel,
    detail: CheckDetailModel
) {
    positionState.emit(true)
    if (selected)
        model.selectCheck(detail)
    else
        model.unselectCheck(detail)
}
