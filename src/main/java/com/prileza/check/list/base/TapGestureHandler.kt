package com.prileza.check.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.list.base.SetTextState

class TapGestureHandler(
    private val scope: CoroutineScope,
    private val state: SetTextState,
) : PointerInputEventHandler {

    /**
     * Every tap emits null whatever its position; the offset is not used.
     */
    private fun onTap(scope: CoroutineScope, state: SetTextState, offset: Offset) {
        // The tap callback cannot suspend, so emit runs in a coroutine launched on the given
        // scope.
        scope.launch {
            state.resultChannel.emit(null)
        }
    }

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { offset -> onTap(scope, state, offset) })
    }

}
