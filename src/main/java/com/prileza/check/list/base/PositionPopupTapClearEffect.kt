/*
 * Sends null through the popup state's events, once per tap.
 */
package com.prileza.check.list.base

import app.list.base.PopupState

suspend fun PositionPopupTapClearEffect(state: PopupState) {
    state.events.emit(null)
}
