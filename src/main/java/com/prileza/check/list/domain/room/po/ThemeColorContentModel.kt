package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * The JSON stored in a theme color content row; colors are ARGB ints.
 */
@Serializable
data class ThemeColorContentModel(
    val label: String? = null,
    val primary: Int? = null,
    val surface: Int? = null,
    val background: Int? = null,
    val dark: Boolean? = null,
)
