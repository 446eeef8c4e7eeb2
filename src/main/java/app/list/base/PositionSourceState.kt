/*
 * Drives a shared PopupState from one anchor. show copies this anchor's color, offset, bounds,
 * alignment, content and overlay into the popup state, makes it visible and suspends until
 * popupState.events yields its first value. emit and dismiss push values into those same events,
 * which is what a pending show waits on. The finally block hides the popup however show ends,
 * including cancellation.
 */
package app.list.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import kotlinx.coroutines.flow.first

class PositionSourceState(
    private val popupState: PopupState,
    private val align: PopupAlign = PopupAlign.Start,
    private val color: Color? = null,
) {
    val anchorCoordinates: MutableState<LayoutCoordinates?> = mutableStateOf(null)

    val content: MutableState<@Composable () -> Unit> = mutableStateOf<@Composable () -> Unit>({})

    val overlay: MutableState<@Composable (Boolean) -> Unit> = mutableStateOf<@Composable (Boolean) -> Unit>({})

    private suspend fun requestInternal() {
        val anchorCoordinates = anchorCoordinates.value
        // With no anchor coordinates set yet, the popup bounds become Rect.Zero.
        val keepBounds = anchorCoordinates?.boundsInRoot() ?: Rect.Zero
        // 设置边界
        popupState.bounds.value = keepBounds
        popupState.placement.value = align
        // 设置动作
        popupState.content.value = content.value
        popupState.actionContent.value = overlay.value
        popupState.visible.value = true
        // Wait for the first event emitted by the popup
        try {
            popupState.events.first()
        } finally {
            popupState.visible.value = false
        }
    }

    suspend fun show(
        offset: Offset? = null,
        color: Color? = this.color,
    ) {
        popupState.color.value = color
        popupState.offset.value = offset
        requestInternal()
    }

    /** Closes the popup. */
    suspend fun dismiss() = emit(null)

    suspend fun emit(value: Any?) {
        popupState.events.emit(value)
    }
}
