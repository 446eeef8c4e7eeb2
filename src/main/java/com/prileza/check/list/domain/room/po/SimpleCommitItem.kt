package com.prileza.check.list.domain.room.po

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.Serializable

/**
 * One item of an opened check list while it is being checked: null means not checked yet, true
 * passed, false failed. checkedTime orders the items, the latest checked first.
 */
class SimpleCommitItem(
    val content: String,
) {
    val checked: MutableState<Boolean?> = mutableStateOf(null)

    var checkedTime: Long = 0L

    fun toStoreClass() = SimpleCommitItemStoreClass(
        content = content,
        checked = checked.value,
        checkedTime = checkedTime,
    )
}

/** The stored form of one item's check state. */
@Serializable
data class SimpleCommitItemStoreClass(
    val content: String,
    val checked: Boolean?,
    val checkedTime: Long,
)

/**
 * A check list's unsaved check state, stored as JSON in CheckTempEntity.contentJson with this
 * class's name as the content type.
 */
@Serializable
data class SimpleCommitItemStoreWrap(
    val remark: String,
    val markTime: Long?,
    val list: List<SimpleCommitItemStoreClass>,
)

/** One item as it is committed: its text and its result. */
@Serializable
data class SimpleCommitContentItem(
    val content: String,
    val checked: Boolean?,
)

/** A list's items with their results, as the completed column shows them. */
class SimpleCommitContent(
    val items: List<SimpleCommitContentItem>,
)
