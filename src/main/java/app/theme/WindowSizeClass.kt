package app.theme

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.dp

/**
 * Declared from smallest to largest, so the ordinal comparison in ScreenState reads as "at least".
 */
enum class WindowSizeClass {
    Phone,
    Pad,
    Desktop,
}

/** The size class of the width a BoxWithConstraints gives: under 600 dp a phone, under 1200 dp a pad. */
val BoxWithConstraintsScope.windowSizeClass: WindowSizeClass
    get() = when {
        maxWidth < 600.dp -> WindowSizeClass.Phone
        maxWidth < 1200.dp -> WindowSizeClass.Pad
        else -> WindowSizeClass.Desktop
    }
