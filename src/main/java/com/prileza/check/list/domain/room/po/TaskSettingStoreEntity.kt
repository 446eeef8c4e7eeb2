package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * Task settings, stored as JSON in a content row; aliases are keyed by priority code. Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class TaskSettingStoreEntity(
    var showArchiveItem: Boolean = true,
    var showExpendButton: Boolean = true,
    var priorityAliasMap: Map<Int, String> = emptyMap(),
    /** The Task tab's body: 0 the list, 1 the four quadrants, 2 the folder cards. */
    var viewType: Int = 0,
)
