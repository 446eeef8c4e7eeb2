/*
 * Swallows taps, double taps and long presses on a pointer scope without acting on them, through
 * either an extension form or an operator taking the scope.
 */
package app.note.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Detects taps and ignores them.
 */
/** 双击、长按与点击均不做任何处理。*/
internal object NoOpTapHandler {
    private val onDoubleTapNoop: (Offset) -> Unit = {}
    private val onLongPressNoop: (Offset) -> Unit = {}
    private val onTapNoop: (Offset) -> Unit = {}

    /**
     * JvmName gives this extension its own JVM name, since it would otherwise compile to the same
     * invoke(PointerInputScope) signature as the operator below.
     */
    @JvmName("invokeOnScope")
    suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { })
    }

    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onDoubleTap = onDoubleTapNoop,
            onLongPress = onLongPressNoop,
            onTap = onTapNoop,
        )
    }
}
