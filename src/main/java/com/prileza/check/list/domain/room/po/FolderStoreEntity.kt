package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * Folder list settings, stored as JSON in a content row. Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class FolderStoreEntity(
    var showInvisible: Boolean = false,
)
