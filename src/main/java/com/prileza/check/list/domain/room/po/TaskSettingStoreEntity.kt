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
)
