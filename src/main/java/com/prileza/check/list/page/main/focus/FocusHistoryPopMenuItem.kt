/*
 * Builds the Select entry of a focus record's popup menu. A tap starts a coroutine on the class's
 * stored CoroutineScope. That coroutine emits true to popupState and then adds the record to the
 * shared selection, so the work outlives the click handler.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.note.sheet.NoteAction
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.main.note.PopMenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FocusHistoryPopMenuItem(
    private val scope: CoroutineScope,
    private val popupState: PositionSourceState,
    private val selected: SelectableListState<FocusRecordEntity>,
    private val entity: FocusRecordEntity
) {

    @Composable
    fun renderMenuItem(scope: ColumnScope) {
        PopMenuItem(action = NoteAction.Select) {
            // The this@ label picks the class's CoroutineScope. Inside renderMenuItem the name
            // scope is the ColumnScope parameter, which would otherwise shadow it.
            launchDismiss(
                scope = this@FocusHistoryPopMenuItem.scope,
                popupState = popupState,
                selected = selected,
                entity = entity
            )
        }
    }

    private fun launchDismiss(
        scope: CoroutineScope,
        popupState: PositionSourceState,
        selected: SelectableListState<FocusRecordEntity>,
        entity: FocusRecordEntity
    ) {
        scope.launch {
            // Runs before select in the same coroutine, so the selection changes only after
            // popupState has taken the value true.
            popupState.emit(true)
            selected.select(entity)
        }
    }

}
