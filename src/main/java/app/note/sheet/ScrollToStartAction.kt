/*
 * Animates a ScrollState back to offset 0 and suspends until the animation completes.
 */
package app.note.sheet

import androidx.compose.foundation.ScrollState

/**
 * 滚动回起始位置动作：以动画滚动到 0。
 */
internal class ScrollToStartAction(private val state: ScrollState) {
    suspend operator fun invoke() { state.animateScrollTo(0) }
}
