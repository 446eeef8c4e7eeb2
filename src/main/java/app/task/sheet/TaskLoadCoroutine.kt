/*
 * Suspends until the view model loads tasks with the default type.
 */
package app.task.sheet

import com.prileza.check.list.page.main.task.TaskViewModel

suspend fun TaskLoadCoroutine(taskModel: TaskViewModel) {
    taskModel.loadTasks(TaskLoadType.Default)
}
