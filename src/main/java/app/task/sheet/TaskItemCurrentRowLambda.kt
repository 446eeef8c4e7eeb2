/*
 * Builds one task row by passing the entity and its flags to TaskItemRow. Each callback is wrapped
 * so it receives this entity, and TaskItemCheckLambda supplies the handle as the row's content
 * lambda. Selection toggles through selectedState. A long click calls cancelVibration and then
 * shows the popup from a coroutine in the given scope.
 */
package app.task.sheet

import androidx.compose.runtime.Composable

import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.cancelVibration

import sh.calvin.reorderable.ReorderableCollectionItemScope

import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TaskItemCurrentRowLambda(
    private val selectedState: SelectableListState<TaskEntity>,
    private val expanded: Boolean,
    private val viewModel: TaskViewModel,
    private val entity: TaskEntity,
    private val isSelected: Boolean,
    private val isDragging: Boolean,
    private val onDetail: (TaskEntity) -> Unit,
    private val onChecked: (TaskEntity) -> Unit,
    private val scope: CoroutineScope,
    private val popupState: PositionSourceState,
    private val onEdit: (TaskEntity) -> Unit,
    private val swipeState: ReorderableCollectionItemScope?,
) {
    @Composable
    fun RowContent() {
        // This tells whether selection mode is on for the whole list, unlike isSelected, which is
        // this entity's own flag.
        val selected = selectedState.selectionActive.value
        // The row's files open no preview while its menu is shown.
        val previewEnabled = !expanded
        TaskItemRow(
            item = entity,
            selecting = selected,
            isSelected = isSelected,
            justDrag = isDragging,
            previewEnabled = previewEnabled,
            previewerState = viewModel.optionState,
            onDetail = { onDetail(entity) },
            onChecked = { onChecked(entity) },
            onSelected = {
                if (isSelected) selectedState.deselect(entity) else selectedState.select(entity)
            },
            onLongClick = {
                cancelVibration()
                scope.launch {
                    // Runs in a coroutine launched from scope, after cancelVibration has already
                    // returned.
                    popupState.show()
                }
            },
            onEdit = { onEdit(entity) }
        ) {
            // Passes the same scope and swipeState through, so the handle's drag and double click
            // launch their work in this row's scope.
            TaskItemCheckLambda(entity, selectedState, scope, viewModel, swipeState).RowContent()
        }
    }
}
