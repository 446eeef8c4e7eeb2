package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * The colour as #AARRGGBB.
 */
fun toHexString(color: Color): String = "#%08X".format(color.toArgb())
