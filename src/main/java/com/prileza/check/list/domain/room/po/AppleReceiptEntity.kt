/*
 * A row of s_apple_receipt holding a receipt string. receiptState stores an AppleReceiptState code
 * and starts at 0, Pending. Unlike the other rows, it is not serializable.
 */
package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.generateUniqueName
import app.util.nowMillis

@Entity(tableName = "s_apple_receipt")
data class AppleReceiptEntity(
    @PrimaryKey
    var id: String = generateUniqueName(),
    var userId: String? = null,
    var receipt: String,
    var receiptState: Int = 0,
    var createTime: Long? = nowMillis(),
    var updateTime: Long? = nowMillis(),
    var remarks: String? = null,
)
