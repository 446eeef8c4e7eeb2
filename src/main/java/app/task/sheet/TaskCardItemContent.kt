/*
 * Renders one task row of a lazy list as an animated, bottom-spaced box. Its content is rebuilt
 * under a key on the task's update time, wrapped in a ShakeBox and drawn by TaskFolderItemActions.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.list.base.ShakeBoxState
import app.theme.Layout
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.main.task.ValueBox
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.TaskCardItemContent(
    entity: TaskEntity,
    state: MutableState<ValueBox<TaskEntity>?>,
    model: TaskViewModel,
    scope: CoroutineScope,
) {
    Box(
        modifier = Modifier
            .animateItem()
            .padding(bottom = Layout.padding.itemSpacing)
    ) {
        // Content is re-created whenever the task's update time changes
        key(entity.updateTimeState.value) {
            // Because this sits inside key(), a new update time drops the old ShakeBoxState and
            // starts from a fresh one.
            val shakeState = remember {
                ShakeBoxState()
            }
            // This effect restarts each time the shared state's value changes, cancelling the
            // previous run; it also relaunches whenever the key block is rebuilt.
            LaunchedEffect(state.value) {
                ClearStateEffect(state, entity, shakeState)
            }
            ShakeBox(shakeState) {
                TaskFolderItemActions(entity, model, scope).RenderTaskFolderItemContent()
            }
        }
    }
}
