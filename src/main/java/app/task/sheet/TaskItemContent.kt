package app.task.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.list.base.ShakeBoxState
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.ValueBox

/**
 * Keying on the update time throws away remembered state, including shakeState, whenever that
 * value changes.
 */
@Composable
internal fun RenderTaskItem(
    entity: TaskEntity,
    state: MutableState<ValueBox<TaskEntity>?>,
    onClick: (TaskEntity) -> Unit,
    checked: Boolean,
    selectable: Boolean
) = androidx.compose.runtime.key(entity.updateTimeState.value) {
    val shakeState = remember { ShakeBoxState() }

    val state1 = state.value
    // Restarts whenever the boxed value changes, cancelling a pending delay before it clears
    // anything.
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
