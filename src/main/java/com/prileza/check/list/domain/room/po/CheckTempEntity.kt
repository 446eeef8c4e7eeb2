package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.generateUniqueName
import app.util.nowMillis

@Entity(tableName = "m_check_temp")
data class CheckTempEntity(
    @PrimaryKey
    var id: String = generateUniqueName(),
    var userId: String? = null,
    var checkId: String? = null,
    var contentType: String? = null,
    var contentJson: String? = null,
    var files: String? = null,
    var createTime: Long? = nowMillis(),
    var updateTime: Long? = nowMillis(),
    var pushTime: Long? = null,
    var pullTime: Long? = null,
    var isDelete: Int = 0,
    var remarks: String? = null,
)
