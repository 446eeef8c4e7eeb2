package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.generateUniqueName
import app.util.nowMillis

@Entity(tableName = "m_alarm")
data class AlarmEntity(
    @PrimaryKey
    var id: String = generateUniqueName(),
    var userId: String? = null,
    var targetId: String? = null,
    var targetType: String? = null,
    var repeatType: Int? = null,
    var notifyTime: Long? = null,
    var isDisable: Int = 0,
    var contentType: String,
    var contentJson: String,
    var createTime: Long? = nowMillis(),
    var updateTime: Long? = nowMillis(),
    var pushTime: Long? = null,
    var pullTime: Long? = null,
    var isDelete: Int = 0,
    var remarks: String? = null,
)
