package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.check.AlarmRecord
import app.util.JsonConfig
import app.util.generateUniqueName
import app.util.nowMillis
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "m_folder")
data class FolderEntity(
    @PrimaryKey
    override var id: String = generateUniqueName(),
    var category: Int? = null,
    var userId: String? = null,
    var parentId: String? = null,
    var folderTypeCode: Int? = null,
    var title: String? = null,
    var isHide: Int? = null,
    var contentJson: String? = null,
    var createTime: Long? = nowMillis(),
    override var updateTime: Long? = nowMillis(),
    override var pushTime: Long? = null,
    override var pullTime: Long? = null,
    override var isDelete: Int = 0,
    var remarks: String? = null,
) : AlarmRecord {
    val visible: Boolean
        get() = isHide != 1

    val categoryEnum: FolderCategory?
        get() = FolderCategory.entries.find { it.code == category }

    val displayTitle: String
        get() = title ?: categoryEnum?.defaultName.orEmpty()

    /**
     * The decoded contentJson, by folder type; an empty contentJson gives empty content. Each read
     * decodes afresh, so changes are kept only by writing contentJson back.
     */
    val content: Any?
        get() {
            val json = contentJson
            return when (folderTypeCode) {
                FolderType.Check.code -> json?.let { JsonConfig.json.decodeFromString<FolderContentCheckIds>(it) } ?: FolderContentCheckIds()
                FolderType.Task.code -> json?.let { JsonConfig.json.decodeFromString<FolderContentTaskIds>(it) } ?: FolderContentTaskIds()
                FolderType.Note.code -> json?.let { JsonConfig.json.decodeFromString<FolderContentNoteIds>(it) } ?: FolderContentNoteIds()
                else -> null
            }
        }

    companion object {
        /**
         * Splits a folder's tasks into pinned (in topIds order), the other unchecked ones (tasks
         * missing from ids first in their incoming order, then in ids order) and the checked ones.
         */
        fun getSortedTaskEntities(
            tasks: List<TaskEntity>,
            ids: List<String>,
            topIds: List<String>,
        ): Triple<List<TaskEntity>, List<TaskEntity>, List<TaskEntity>> {
            val (checked, unchecked) = tasks.partition { it.checkedBool }
            val byId = unchecked.associateBy { it.id }
            val top = topIds.mapNotNull { byId[it] }.distinct()
            val others = unchecked - top.toSet()
            val ordered = ids.mapNotNull { id -> others.find { it.id == id } }.distinct()
            return Triple(top, (others - ordered.toSet()) + ordered, checked)
        }
    }

    enum class FolderType(val code: Int) {
        Check(1),
        Task(2),
        Note(3),
    }
}

/**
 * Category of the system folders; user folders have no category.
 */
enum class FolderCategory(val code: Int, val defaultName: String) {
    Default(1, "全部"),
    Unclassified(2, "未分类"),
}
