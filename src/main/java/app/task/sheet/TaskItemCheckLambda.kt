/*
 * Draws the leading handle of a task row: a small circular box with a faint handle icon. The
 * handle fades when the task is checked and no selection is running. When a reorder scope is
 * given, the box also serves as the list's drag handle, and when a drag stops it launches
 * RefreshViewModelEffect in the given coroutine scope. A double click on an unchecked task
 * launches RemoveTaskEffect for that entity.
 */
package app.task.sheet

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import app.resources.IconResources
import app.resources.icHomeHandle

import sh.calvin.reorderable.ReorderableCollectionItemScope
import app.theme.Layout

import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel

import app.list.base.SelectableListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

/**
 * Keeps no state of its own and is built again each time the row's content runs, so all state it
 * shows lives in entity, selectedState and viewModel.
 */
internal class TaskItemCheckLambda(
    private val entity: TaskEntity,
    private val selectedState: SelectableListState<TaskEntity>,
    private val scope: CoroutineScope,
    private val viewModel: TaskViewModel,
    private val swipeState: ReorderableCollectionItemScope?,
) {
    @Composable
    fun RowContent() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This one flag sets both the fade target below and whether the double click is
            // enabled.
            val checked = entity.checkedState.value
            Spacer(Modifier.width(Layout.padding.tiny))
            // The target is 0.24 only when the task is checked and no selection is active. A
            // checked task during selection gets 1, so the handle stays fully visible while
            // selecting. The value animates between targets instead of jumping.
            val checkAlpha = animateFloatAsState(if (checked && !selectedState.selectionActive.value) 0.24f else 1f)
            Box(
                modifier = Modifier.graphicsLayer {
                    // Lifts the box by 4 dp, converted to pixels for the current density. This
                    // moves only the drawing, not the space the box takes in the row.
                    translationY = -4.dp.toPx()
                    alpha = checkAlpha.value
                }.size(28.dp).clip(CircleShape).let { box ->
                    swipeState?.let { scopedSwipeState ->
                        with(scopedSwipeState) {
                            // Only a non-null swipeState makes the handle draggable; releasing it
                            // syncs and reloads the tasks. With no swipeState the box is used
                            // unchanged.
                            box.draggableHandle(
                                onDragStarted = {},
                                onDragStopped = {
                                    scope.launch { RefreshViewModelEffect(viewModel) }
                                }
                            )
                        }
                    } ?: box
                }.combinedClickable(
                    enabled = !checked,
                    onDoubleClick = { scope.launch { RemoveTaskEffect(viewModel, entity) } },
                    onClick = {},
                ), contentAlignment = Alignment.Center
            ) {
                // The tint is the surrounding content colour at 0.2 alpha, and the box's layer
                // alpha applies on top. A checked task therefore shows at about 0.2 × 0.24 ≈ 0.05
                // opacity.
                Icon(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(IconResources.DrawableScope.icHomeHandle),
                    contentDescription = null,
                    tint = LocalContentColor.current.copy(alpha = .2f)
                )
            }
        }
    }
}
