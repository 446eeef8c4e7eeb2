/*
 * Turns raw pointer events into either a click or a drag. After a press, moving farther than the
 * threshold from the press point switches the gesture to dragging. It then reports a position
 * delta for each event and calls onDragEnd once no pointer is pressed. A release before crossing
 * the threshold calls onClick. The outer loop waits for the next press, and a new key restarts the
 * whole block.
 */
package app.list.base

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.detectClickOrDrag(
    key: Any?,
    threshold: Dp = 8.dp,
    onClick: () -> Unit = {},
    onDragStart: () -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDrag: (Offset) -> Unit = {}
) = this.pointerInput(key) {
        // This is computed once per pointerInput run; for example, 8.dp at density 2 gives 16px.
        val thresholdPx = threshold.toPx()
        awaitPointerEventScope {
            while (true) {
                val down = awaitPointerEvent().changes.first()
                if (!down.pressed) continue
                val startPos = down.position
                down.consume()

                var dragging = false
                var lastPos = startPos

                while (down.pressed) {
                    val event = awaitPointerEvent()
                    val change = event.changes.first()

                    // The distance is measured from startPos, not lastPos, so slow creeping still
                    // starts a drag once the total offset passes thresholdPx, and onDragStart
                    // fires only once per press.
                    if ((change.position - startPos).getDistance() > thresholdPx && !dragging) {
                        onDragStart()
                        dragging = true
                    }

                    if (dragging) {
                        val delta = change.position - lastPos
                        onDrag(delta)
                    }

                    lastPos = change.position
                    if (event.changes.isEmpty() || !event.changes.any { it.pressed }) {
                        break
                    }
                }

                if (dragging) {
                    onDragEnd()
                } else {
                    onClick()
                }
            }
        }
    }
