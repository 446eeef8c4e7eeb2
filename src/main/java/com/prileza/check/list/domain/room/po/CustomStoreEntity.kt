package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * The custom navigation name, stored as JSON in a content row. Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class CustomStoreEntity(
    var navName: String? = null,
)
