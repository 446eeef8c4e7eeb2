package app.check

import com.prileza.check.list.domain.room.po.TaskEntity

/**
 * Newest task first, as createTask puts a new task at the head of the list.
 */
class TaskComparator : Comparator<TaskEntity> {
    override fun compare(a: TaskEntity, b: TaskEntity): Int =
        compareValues(b.createTime, a.createTime)
}
