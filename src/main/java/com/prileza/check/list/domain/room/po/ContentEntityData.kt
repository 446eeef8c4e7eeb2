/*
 * A row of p_content, also serializable with kotlinx. contentJson carries the JSON of store
 * objects such as AppearanceStoreEntity, CheckSettingStoreEntity or CustomStoreEntity, whose
 * defaults let older rows decode. id and the time fields implement AlarmRecord.
 */
package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.check.AlarmRecord
import app.util.generateUniqueName
import app.util.nowMillis
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "p_content")
data class ContentEntity(
    @PrimaryKey
    override var id: String = generateUniqueName(),
    var userId: String? = null,
    var contentType: String? = null,
    var contentJson: String? = null,
    var createTime: Long? = nowMillis(),
    override var updateTime: Long? = nowMillis(),
    override var pushTime: Long? = null,
    override var pullTime: Long? = null,
    override var isDelete: Int = 0,
    var remarks: String? = null,
) : AlarmRecord
