/*
 * Pairs a calendar's background color with its back-to-today background color.
 */
package app.list.base

import androidx.compose.ui.graphics.Color

data class CalendarContainerColor(
    val bgColor: Color,
    val backToTodayBgColor: Color,
)
