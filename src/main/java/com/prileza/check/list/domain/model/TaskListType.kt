/*
 * Entries of a folder's open-task list: a cursor marker or a wrapped task.
 */
package com.prileza.check.list.domain.model

import com.prileza.check.list.domain.room.po.TaskEntity

sealed interface TaskListType {
    object Cursor : TaskListType
    data class Task(val taskEntity: TaskEntity) : TaskListType
}
