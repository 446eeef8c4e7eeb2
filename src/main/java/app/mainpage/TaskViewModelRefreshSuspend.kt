/*
 * Exposes the task view model's refresh as a suspend function for coroutine callers.
 */
package app.mainpage

import com.prileza.check.list.page.main.task.TaskViewModel

suspend fun TaskViewModelRefreshSuspend(
    model: TaskViewModel,
) {
    model.refresh()
}
