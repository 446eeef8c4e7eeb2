/*
 * Syncs the view model's tasks first, then refreshes it.
 */
package app.task.sheet

import com.prileza.check.list.page.main.task.TaskViewModel

suspend fun RefreshViewModelEffect(viewModel: TaskViewModel) {
    viewModel.syncTasks()
    viewModel.refresh()
}
