/*
 * Keeps the window size class as observable Compose state and derives width-threshold flags from
 * it, recomputed on every read.
 */
package app.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ScreenState {
    val deviceType: MutableState<WindowSizeClass> = mutableStateOf(WindowSizeClass.Phone)
    val isAtLeastDesktop: Boolean
        get() = deviceType.value >= WindowSizeClass.Desktop
    /**
     * isLandscape returns this same value, so the two always agree.
     */
    val isAtLeastPad: Boolean
        get() = deviceType.value >= WindowSizeClass.Pad
    /** A screen wide enough for several columns. */
    val isLandscape: Boolean
        get() = isAtLeastPad
}
