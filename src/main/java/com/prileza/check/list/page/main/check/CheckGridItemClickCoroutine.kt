/*
 * Emits true on the position state, then reports the clicked check's id through onClick.
 */
package com.prileza.check.list.page.main.check

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.CheckDetailModel

suspend fun checkGridItemClickCoroutine(positionState: PositionSourceState, onClick: (String) -> Unit, model: CheckDetailModel) {
    positionState.emit(true)
    onClick(model.id)
}
