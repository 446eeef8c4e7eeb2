/*
 * Defines the stored note: a Room row in table m_note that can also be serialized, with the sync
 * fields it overrides from AlarmRecord and a fold flag kept only in memory.
 */
package com.prileza.check.list.domain.room.po

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.check.AlarmRecord
import app.util.generateUniqueName
import app.util.nowMillis
import kotlinx.serialization.Serializable

/**
 * Without arguments, id gets a new unique name and createTime and updateTime the current time;
 * foldState is in neither the table nor the JSON, so a loaded or decoded note starts unfolded.
 */
@Serializable
@Entity(tableName = "m_note")
data class NoteEntity(
    @PrimaryKey
    override var id: String = generateUniqueName(),
    var userId: String? = null,
    var parentId: String? = null,
    var content: String? = null,
    var tags: String? = null,
    var files: String? = null,
    var isTrashed: Int? = null,
    var markTime: Long? = null,
    var createTime: Long? = nowMillis(),
    override var updateTime: Long? = nowMillis(),
    override var pushTime: Long? = null,
    override var pullTime: Long? = null,
    override var isDelete: Int = 0,
    var remarks: String? = null,
    var contentTemp: String? = null,
) : AlarmRecord {
    /** Whether the note's long text shows folded in a list; not stored. */
    @kotlinx.serialization.Transient
    @androidx.room.Ignore
    val foldState = androidx.compose.runtime.mutableStateOf(false)
}
