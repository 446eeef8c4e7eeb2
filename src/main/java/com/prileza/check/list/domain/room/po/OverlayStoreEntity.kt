package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * Overlay window settings, stored as JSON in a content row. Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class OverlayStoreEntity(
    var alpha: Float = 1f,
)
