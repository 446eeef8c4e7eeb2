package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.check.AlarmRecord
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
    enum class FolderType(val code: Int) {
        Check(1),
        Task(2),
        Note(3),
    }
}

/**
 * Category of the system folders; user folders have no category.
 */
enum class FolderCategory(val code: Int) {
    Default(1),
    Unclassified(2),
}
