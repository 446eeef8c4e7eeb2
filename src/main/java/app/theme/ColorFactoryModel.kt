/*
 * Groups four Compose colors as one immutable value with data-class equality and copy.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class ColorFactoryModel(
    val secondaryContainer: Color,
    val tertiaryContainer: Color,
    val onBackground: Color,
    val error: Color,
)
