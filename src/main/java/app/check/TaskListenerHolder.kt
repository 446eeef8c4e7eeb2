/*
 * Holds a replaceable callback for task lists, which by default discards them.
 */
package app.check

import com.prileza.check.list.domain.room.po.TaskEntity

/**
 * 任务变化监听器
 */
object TaskListenerHolder {
    private fun ignoreTasks(list: List<TaskEntity>) {}
    var taskListener: (List<TaskEntity>) -> Unit = ::ignoreTasks
}
