/*
 * Mutable tap, double-tap and long-press handlers, each defaulting to no-op.
 */
package zoomable.gesture

import androidx.compose.ui.geometry.Offset

class TapGestureCallbacks(
    var onTap: (Offset) -> Unit = {},
    var onDoubleTap: (Offset) -> Unit = {},
    var onLongPress: (Offset) -> Unit = {},
)
