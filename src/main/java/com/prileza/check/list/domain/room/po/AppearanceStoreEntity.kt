package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * Dark mode and the chosen theme color ids, stored as JSON in a content row. A null color id means the palette default. Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class AppearanceStoreEntity(
    var darkModeFollowSystem: Boolean = true,
    var darkMode: Boolean = false,
    var lightColorId: String? = null,
    var darkColorId: String? = null,
)
