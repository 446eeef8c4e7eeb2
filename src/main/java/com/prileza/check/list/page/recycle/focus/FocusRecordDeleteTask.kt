/*
 * Sends true to the popup state, then selects the bound record in the shared selection state.
 */
package com.prileza.check.list.page.recycle.focus

import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.FocusRecordEntity

class FocusRecordDeleteTask(
    private val popupState: PositionSourceState,
    private val selection: SelectableListState<FocusRecordEntity>,
    private val entity: FocusRecordEntity,
) {

    suspend fun run() {
        popupState.emit(true)
        // This runs only after the suspending emit has returned.
        selection.select(entity)
    }
}
