package app.theme

/**
 * Declared from smallest to largest, so the ordinal comparison in ScreenState reads as "at least".
 */
enum class WindowSizeClass {
    Phone,
    Pad,
    Desktop,
}
