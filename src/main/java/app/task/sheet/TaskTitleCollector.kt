/*
 * Forwards each emitted title to the view model's updateTitle, suspending until it returns.
 */
package app.task.sheet

import com.prileza.check.list.page.main.task.TaskViewModel

class TaskTitleCollector(private val model: TaskViewModel) {
    suspend fun emit(title: String) {
        model.updateTitle(title)
    }
}
