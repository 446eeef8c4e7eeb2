package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.generateUniqueName
import app.util.nowMillis

@Entity(tableName = "m_file")
data class FileEntity(
    @PrimaryKey
    var id: String = generateUniqueName(),
    var userId: String? = null,
    var targetId: String? = null,
    var size: Long? = null,
    var path: String? = null,
    var name: String? = null,
    var state: Int? = null,
    var createTime: Long? = nowMillis(),
    var updateTime: Long? = nowMillis(),
    var pushTime: Long? = null,
    var pullTime: Long? = null,
    var isDelete: Int = 0,
    var remarks: String? = null,
)
