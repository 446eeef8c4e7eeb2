/*
 * Calls show on the given popup state and does nothing else.
 */
package com.prileza.check.list.page.note

import app.list.base.PositionSourceState

internal class DismissDelayJob(
    private val popupState: PositionSourceState,
) {
    suspend fun run() {
        popupState.show()
    }
}
