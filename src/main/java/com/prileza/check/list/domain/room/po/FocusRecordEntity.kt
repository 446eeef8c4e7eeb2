package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.generateUniqueName
import app.util.nowMillis

@Entity(tableName = "m_focus_record")
data class FocusRecordEntity(
    @PrimaryKey
    var id: String = generateUniqueName(),
    var userId: String? = null,
    var title: String? = null,
    var description: String? = null,
    var countingType: Int? = null,
    var contentType: String? = null,
    var contentJson: String? = null,
    var focusTime: Long? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var files: String? = null,
    var isTrashed: Int? = null,
    var createTime: Long? = nowMillis(),
    var updateTime: Long? = nowMillis(),
    var pushTime: Long? = null,
    var pullTime: Long? = null,
    var isDelete: Int = 0,
    var remarks: String? = null,
)
