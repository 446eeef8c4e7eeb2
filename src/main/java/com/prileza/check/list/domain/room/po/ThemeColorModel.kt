/*
 * Holds a theme color as Compose state so UI edits trigger recomposition. getContentModel converts
 * it back to a serializable ThemeColorContentModel with ARGB ints, which is the reverse of
 * getColorModel.
 */
package com.prileza.check.list.domain.room.po

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

class ThemeColorModel constructor(
    var id: String,
    var dark: Boolean,
    var contentEntity: ContentEntity? = null,
    label: String,
    primary: Color,
    surface: Color,
    background: Color,
) {
    /**
     * These state holders shadow the constructor parameters of the same names.
     */
    val label = mutableStateOf(label)
    val primary = mutableStateOf(primary)
    val surface = mutableStateOf(surface)
    val background = mutableStateOf(background)

    /**
     * Reads the current state values each time it is called.
     */
    fun getContentModel(): ThemeColorContentModel {
        return ThemeColorContentModel(
            label = label.value,
            primary = primary.value.toArgb(),
            surface = surface.value.toArgb(),
            background = background.value.toArgb(),
            dark = dark,
        )
    }
}
