/*
 * Renders one task in the staggered grid in two ways. RenderTaskItem wraps the task row in a shake
 * box. Whenever the shared pending box changes, it launches ClearStateEffect, which shakes this
 * item and clears the box if the box holds this task. The whole block is keyed on the task's
 * update time, so a new time discards the remembered shake state and starts the effect again.
 * TaskItemContent holds the dependencies for a richer row and lays it out full width, with bottom
 * spacing and item placement animation.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import app.list.base.ShakeBoxState
import app.theme.Layout
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.main.task.ValueBox
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun RenderTaskItem(
    entity: TaskEntity,
    state: MutableState<ValueBox<TaskEntity>?>,
    onClick: (TaskEntity) -> Unit,
    checked: Boolean,
    selectable: Boolean
) = androidx.compose.runtime.key(entity.updateTimeState.value) {
    // Remembered inside the key block, so it lasts only while the task's update time stays the
    // same; ClearStateEffect drives its animation.
    val shakeState = remember { ShakeBoxState() }

    val state1 = state.value
    // Keyed on the box's current value, so clearing it to null restarts the effect once more, and
    // that run returns at once.
    LaunchedEffect(state1) {
        ClearStateEffect(
            state = state,
            entity = entity,
            shakeState = shakeState,
        )
    }
    ShakeBox(
        state = shakeState
    ) {
        RenderItem(
            checked = checked,
            selectable = selectable,
            entity = entity,
            onClick = onClick,
        )
    }
}

private class TaskItemContent(
    private val entity: TaskEntity,
    private val viewModel: TaskViewModel,
    private val selection: SelectableListState<TaskEntity>,
    private val actions: PopupState,
    private val scope: CoroutineScope,
    private val onItemClick: (TaskEntity) -> Unit,
    private val swipeState: SelectFolderActionSheetState,
    private val selectedCount: State<Int>,
    private val isSelecting: State<Boolean>,
    private val showDialog: State<Boolean>,
    private val snackbarState: CommonConfirmDialogState,
    private val onDismiss: () -> Unit,
    private val onCancel: () -> Unit,
    private val pending: MutableState<ValueBox<TaskEntity>?>,
    private val onEdit: (TaskEntity) -> Unit,
    private val onDelete: (TaskEntity) -> Unit,
) {
    @Composable
    fun RenderItem(itemScope: LazyStaggeredGridItemScope) {
        // The bottom gap between stacked items comes from the theme's itemSpacing rather than a
        // fixed size.
        val padding = Layout.padding
        Box(
            modifier = with(itemScope) {
                // animateItem is only reachable inside the item scope, hence the with block; it
                // animates the item when the list changes.
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = padding.itemSpacing)
                    .animateItem()
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // Every dependency is passed through unchanged, and isDragging is always false from
            // here.
            TaskItemCurrentRow(
                viewModel = viewModel,
                state = selection,
                popupState = actions,
                coroutine = scope,
                onEdit = onItemClick,
                selectFolderSheetState = swipeState,
                maxTaskCount = selectedCount,
                hasUserLogin = isSelecting,
                isVip = showDialog,
                confirmState = snackbarState,
                goVip = onDismiss,
                goLogin = onCancel,
                taskListResultState = pending,
                onDetail = onEdit,
                onChecked = onDelete,
                item = entity,
                isDragging = false,
            )
        }
    }
}
