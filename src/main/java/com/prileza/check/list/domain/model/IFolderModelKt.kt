/*
 * Queries a task list split by one Cursor marker: tasks before it form the left list and count as
 * pinned, tasks after it form the right list.
 */
package com.prileza.check.list.domain.model

fun List<TaskListType>.getIndexByTaskId(id: String): Int {
    forEachIndexed { index, taskListType ->
        if (taskListType is TaskListType.Task && taskListType.taskEntity.id == id)
            return index
    }
    return -1
}
fun List<TaskListType>.getTaskByTaskId(id: String): TaskListType.Task? {
    return filterIsInstance<TaskListType.Task>().find { it.taskEntity.id == id }
}

fun List<TaskListType>.cursorIndex(): Int {
    return indexOf(TaskListType.Cursor)
}

fun List<TaskListType>.leftList(): List<TaskListType.Task> {
    if (cursorIndex() == -1) return listOf()
    return subList(0, cursorIndex()).filterIsInstance<TaskListType.Task>()
}

/**
 * With no cursor, cursorIndex is -1, so this returns every task.
 */
fun List<TaskListType>.rightList(): List<TaskListType.Task> {
    return subList(cursorIndex() + 1, size).filterIsInstance<TaskListType.Task>()
}

fun List<TaskListType>.isTaskPinned(taskId: String): Boolean {
    val taskIndex = getIndexByTaskId(taskId)
    if (taskIndex == -1) return false
    // A missing cursor gives -1 here, so no task counts as pinned.
    return taskIndex < cursorIndex()
}
