/*
 * Adds a Select entry to a record's action menu. Choosing it starts a coroutine on the given
 * scope. That coroutine first emits true to the popup position state and then selects the record.
 */
package com.prileza.check.list.page.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.list.base.PositionSourceState
import app.list.base.SelectableListState as SelectedState
import app.note.sheet.NoteAction
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.page.main.note.ActionMenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HistoryItemMenu(
    val scope: CoroutineScope,
    val popupState: PositionSourceState,
    val selectedState: SelectedState<CheckRecordEntity>,
    val entity: CheckRecordEntity,
) {
    @Composable
    fun ColumnScope.RenderMenu() {
        ActionMenuItem(
            action = NoteAction.Select,
            onClick = { launchRecordAction(scope, popupState, selectedState, entity) }
        )
    }

    companion object {
        fun launchRecordAction(
            scope: CoroutineScope,
            popupState: PositionSourceState,
            selectedState: SelectedState<CheckRecordEntity>,
            entity: CheckRecordEntity,
        ) {
            // Both steps run in one launched coroutine, so the record is selected only after emit
            // returns, while the click handler itself returns at once.
            scope.launch {
                popupState.emit(true)
                selectedState.select(entity)
            }
        }
    }
}
