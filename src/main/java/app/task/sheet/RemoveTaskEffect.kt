/*
 * Removes the given entity by its id through the view model, then refreshes it.
 */
package app.task.sheet

import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel

suspend fun RemoveTaskEffect(viewModel: TaskViewModel, entity: TaskEntity) {
    viewModel.removeTask(entity.id)
    viewModel.refresh()
}
