package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * Check list settings, stored as JSON in a content row. Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class CheckSettingStoreEntity(
    var showCheckItem: Boolean = true,
    var buttonAlignLeft: Boolean = false,
    var editBackRestore: Boolean = false,
)
