package com.prileza.check.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.list.base.PopupState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 点击手势处理器，封装 detectTapGestures 的 onTap 回调逻辑。
 */
class TapGestureHandler(
    private val coroutineScope: CoroutineScope,
    private val popupState: PopupState,
) {

    /** 点击时发送空事件 */
    private fun launchTapAction(
        scope: CoroutineScope,
        state: PopupState,
        offset: Offset,
    ) {
        // onTap is not a suspend callback, so the emit is launched on the supplied scope. Every
        // tap sends null to events.
        scope.launch {
            state.events.emit(null)
        }
    }

    suspend operator fun PointerInputScope.invoke() {
        // Keeps listening for as long as this pointer input stays active.
        detectTapGestures {
            launchTapAction(coroutineScope, popupState, it)
        }
    }
}
