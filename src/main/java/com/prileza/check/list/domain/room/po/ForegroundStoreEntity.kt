package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * Foreground service and overlay switches, stored as JSON in a content row. Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class ForegroundStoreEntity(
    var service: Boolean = false,
    var overlay: Boolean = false,
)
