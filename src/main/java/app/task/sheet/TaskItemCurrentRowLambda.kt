package app.task.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.cancelVibration

import app.scroll.SwipeState

import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TaskItemCurrentRowLambda(
    private val selectedState: SelectableListState<TaskEntity>,
    private val selectionActive: Boolean,
    private val viewModel: TaskViewModel,
    private val entity: TaskEntity,
    private val showLeading: Boolean,
    private val showTrailing: Boolean,
    private val onItemClick: (TaskEntity) -> Unit,
    private val onItemLongClick: (TaskEntity) -> Unit,
    private val scope: CoroutineScope,
    private val popupState: PositionSourceState,
    private val onItemDelete: (TaskEntity) -> Unit,
    private val swipeState: SwipeState?,
) {
    @Composable
    fun RowContent() {
        // This is the list-wide selection-mode flag, not whether this particular task is selected.
        val selected = selectedState.selectionActiveState.value
        // Rows cannot be dragged while selection is active.
        val draggable = !selectionActive
        taskItemRow(
            entity = entity,
            selected = selected,
            leading = showLeading,
            trailing = showTrailing,
            draggable = draggable,
            currentOpenOption = viewModel.optionState,
            onTap = { onItemClick(entity) },
            onLongPress = { onItemLongClick(entity) },
            onClickCheck = {
                if (showLeading) selectedState.deselect(entity) else selectedState.select(entity)
            },
            onClickDelete = {
                cancelVibration()
                scope.launch {
                    // scrollTo suspends, so the popup height becomes 56dp only after the scroll to
                    // the top has finished.
                    popupState.scrollState.scrollTo(0)
                    popupState.parentHeightState.value = 56.dp
                }
            },
            onDelete = { onItemDelete(entity) }
        ) {
            // Check handle shares this row's coroutine scope and swipe state.
            TaskItemCheckLambda(entity, selectedState, scope, viewModel, swipeState).RowContent()
        }
    }
}
