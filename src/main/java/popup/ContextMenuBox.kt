package popup

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import app.list.base.ContextMenuState

/**
 * Wraps [content] and keeps the pointer position over it in [state]'s hoverPosition (null once
 * the pointer leaves).
 */
@Composable
fun ContextMenuBox(state: ContextMenuState, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.pointerInput(state) {
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()
                    state.hoverPosition.value =
                        if (event.type == PointerEventType.Exit) null else event.changes.firstOrNull()?.position
                }
            }
        },
    ) {
        content()
    }
}

/**
 * Scrolls [scrollState] a step while the hover position is in the top or bottom tenth of a box of
 * [size].
 */
suspend fun ContextMenuState.autoScroll(scrollState: ScrollState, size: IntSize) {
    val y = hoverPosition.value?.y ?: return
    val edge = size.height * 0.1f
    if (y < edge) scrollState.scrollBy(-(edge - y))
    else if (y > size.height - edge) scrollState.scrollBy(y - (size.height - edge))
}
