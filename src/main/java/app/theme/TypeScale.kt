/*
 * Holds eight text sizes in sp whose defaults rise from 10 to 32; any of them can be overridden
 * through its constructor parameter.
 */
package app.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

class TypeScale(
    val caption: TextUnit = 10.sp,
    val footnote: TextUnit = 12.sp,
    val body: TextUnit = 14.sp,
    val subtitle: TextUnit = 16.sp,
    val title: TextUnit = 18.sp,
    val headline: TextUnit = 24.sp,
    val display: TextUnit = 28.sp,
    val hero: TextUnit = 32.sp,
)
