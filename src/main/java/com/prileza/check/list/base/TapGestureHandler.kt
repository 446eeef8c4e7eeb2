/*
 * Turns taps inside a pointer-input scope into null emissions on a text state's result channel, a
 * popup state's event stream, or both. Each tap launches a separate coroutine on the given scope
 * for each state that is present, so the gesture callback itself never suspends.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.list.base.PopupState
import app.list.base.SetTextState

/**
 * 点击手势处理器，封装 detectTapGestures 的 onTap 回调逻辑。
 */
class TapGestureHandler(
    private val scope: CoroutineScope,
    private val state: SetTextState? = null,
    private val popupState: PopupState? = null,
) {

    /**
     * Builds a handler that reports taps only to the popup state.
     */
    constructor(coroutineScope: CoroutineScope, popupState: PopupState) : this(coroutineScope, null, popupState)

    private fun onTap(scope: CoroutineScope, state: SetTextState, offset: Offset) {
        scope.launch {
            state.resultChannel.emit(null)
        }
    }

    /** 点击时发送空事件 */
    private fun launchTapAction(
        scope: CoroutineScope,
        state: PopupState,
        offset: Offset,
    ) {
        scope.launch {
            state.events.emit(null)
        }
    }

    /**
     * Runs until the pointer-input scope is cancelled; on each tap, either state left null is
     * skipped.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { offset ->
            state?.let { onTap(scope, it, offset) }
            popupState?.let { launchTapAction(scope, it, offset) }
        })
    }

    companion object {
        suspend operator fun PointerInputScope.invoke() {
            detectTapGestures()
        }
    }

}
