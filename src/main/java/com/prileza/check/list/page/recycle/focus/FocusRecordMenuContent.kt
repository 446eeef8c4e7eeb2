/*
 * Builds the one menu item for a focus record, a Select action. Clicking it launches a
 * FocusRecordDeleteTask in the given coroutine scope. Composition only builds the item, and the
 * emit-and-select work runs later, outside composition, on each click.
 */
package com.prileza.check.list.page.recycle.focus

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.note.sheet.NoteAction
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.main.note.PopMenuActionItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FocusRecordMenuContent(
    private val scope: CoroutineScope,
    private val popupState: PositionSourceState,
    private val selection: SelectableListState<FocusRecordEntity>,
    private val entity: FocusRecordEntity,
) {

    @Composable
    fun ColumnScope.ColumnContent() {
        PopMenuActionItem(
            actionType = NoteAction.Select,
            onClick = { launchRecordDelete(scope, popupState, selection, entity) },
        )
    }

    private fun launchRecordDelete(
        scope: CoroutineScope,
        popupState: PositionSourceState,
        selection: SelectableListState<FocusRecordEntity>,
        entity: FocusRecordEntity,
    ) {
        // A launch is needed here because the click callback cannot suspend, while the task's emit
        // does.
        scope.launch {
            FocusRecordDeleteTask(popupState, selection, entity).run()
        }
    }
}
