/*
 * Binds one task entity to a TaskCardRowItem row and supplies three callbacks: selecting the task
 * through the model's task selection, and launching edit or removal in the given scope so each
 * handler returns without waiting.
 */
package app.task.sheet

import androidx.compose.runtime.Composable
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaskFolderItemActions(
    private val entity: TaskEntity,
    private val model: TaskViewModel,
    private val scope: CoroutineScope
) {
    @Composable
    fun RenderTaskFolderItemContent() {
        val item = entity
        // The lambdas go in positionally as select, update, remove, so reordering them changes
        // which action each parameter receives.
        TaskCardRowItem(
            item,
            { selectTaskEntity(model, item) },
            { launchTaskUpdate(scope, model, item) },
            { launchTaskRemove(scope, model, item) }
        )
    }

    /**
     * The helpers take everything as arguments instead of reading the instance fields.
     */
    private companion object {
        fun selectTaskEntity(model: TaskViewModel, entity: TaskEntity) {
            model.getTaskSelection().select(entity)
        }

        fun launchTaskUpdate(scope: CoroutineScope, model: TaskViewModel, entity: TaskEntity) {
            scope.launch { model.editTask(entity) }
        }

        fun launchTaskRemove(scope: CoroutineScope, model: TaskViewModel, entity: TaskEntity) {
            scope.launch { model.removeTaskEntity(entity) }
        }
    }
}
