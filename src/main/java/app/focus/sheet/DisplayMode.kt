package app.focus.sheet

/**
 * Where a timeline row ends its axis line: not at all, at the top (first row) or at the bottom
 * (last row).
 */
enum class DisplayMode {
    None,
    Top,
    Bottom,
}
