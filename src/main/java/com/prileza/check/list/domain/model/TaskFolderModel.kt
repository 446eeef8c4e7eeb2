/*
 * Holds one folder's tasks in Compose snapshot lists, keeping open entries apart from checked
 * tasks; getTaskEntities and itemCount merge the two and skip Cursor markers.
 */
package com.prileza.check.list.domain.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.util.containsEmoji
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.TaskEntity

class TaskFolderModel(
    folderEntity: FolderEntity,
) : IFolderModel {

    override val folderEntity: FolderEntity = folderEntity

    /**
     * Only Task entries here reach getTaskEntities; Cursor entries are dropped.
     */
    val taskTypeList: SnapshotStateList<TaskListType> = mutableStateListOf<TaskListType>()

    val taskCheckedList: SnapshotStateList<TaskEntity> = mutableStateListOf<TaskEntity>()

    /**
     * A plain map, so Compose does not observe changes to it.
     */
    val taskFourMap = mutableMapOf<TaskEntity.Priority, List<TaskEntity>>()

    /**
     * Example: 3 Task entries, 1 Cursor and 2 checked tasks give 5.
     */
    override val itemCount: Int get() = getTaskEntities(true).size

    // Tasks in list order, optionally followed by the checked ones
    fun getTaskEntities(addCheckList: Boolean = true) = taskTypeList.filterIsInstance<TaskListType.Task>()
        .map { it.taskEntity }.let { if (addCheckList) it + taskCheckedList else it }

    // Titles without an emoji get a clipboard prefix
    fun getEmojiTitle(): String {
        // A null title falls back to a fixed default before the emoji check.
        var title = title ?: "未命名"
        if (!title.containsEmoji()) title = "📋 $title"
        return title
    }

}
