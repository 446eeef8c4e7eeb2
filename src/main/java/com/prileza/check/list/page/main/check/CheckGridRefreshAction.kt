/*
 * Stops any running vibration, then dismisses the popup held by the given state.
 */
package com.prileza.check.list.page.main.check

import app.list.base.PositionSourceState
import app.list.base.cancelVibration

suspend fun CheckGridRefreshAction(popupState: PositionSourceState) {
    cancelVibration()
    popupState.dismiss()
}
