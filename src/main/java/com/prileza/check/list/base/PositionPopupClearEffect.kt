/*
 * Sends null through the popup state's events stream.
 */
package com.prileza.check.list.base

import app.list.base.PopupState

suspend fun PositionPopupClearEffect(state: PopupState) {
    state.events.emit(null)
}
