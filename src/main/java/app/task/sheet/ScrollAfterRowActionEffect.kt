/*
 * Just calls show on the given PositionSourceState; nothing else happens.
 */
package app.task.sheet

import app.list.base.PositionSourceState

suspend fun ScrollAfterRowActionEffect(popupState: PositionSourceState) {
    popupState.show()
}
