/*
 * After a 100 ms delay, scrolls the note so that the tracked offset comes within threshold of the
 * current scroll position, acting only while visibleState is true.
 */
package com.prileza.check.list.page.note

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density

import app.list.base.PlatformFlags

import kotlinx.coroutines.delay

class KeyboardScrollEffect(
    private val visibleState: MutableState<Boolean>,
    private val insets: WindowInsets,
    private val density: Density,
    private val topOffset: Float,
    private val scrollState: ScrollState,
    private val threshold: Float,
    private val offsetState: State<Float>,
) {
    suspend fun run() {
        if (!visibleState.value) return
        delay(100)
        // A zero bottom inset ends the effect, except where PlatformFlags reports Mac or Windows.
        if (insets.getBottom(density) == 0 && !PlatformFlags.isMacOrWindows()) return
        val offset = offsetState.value + topOffset
        // visibleState is checked again because it may change during the delay; for example,
        // offset 900, scroll 200 and threshold 500 give 700 > 500, so it animates to 400.
        if (offset - scrollState.value > threshold && visibleState.value)
            scrollState.animateScrollTo((offset - threshold).toInt())
    }
}
