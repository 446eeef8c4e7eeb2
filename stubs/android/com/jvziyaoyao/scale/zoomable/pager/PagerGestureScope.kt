package com.jvziyaoyao.scale.zoomable.pager

/**
 * Stand-in for the image viewer library (see PreviewerState): what a tap, a double tap and a long
 * press on a previewed image do. onDoubleTap returns true when it has handled the tap; otherwise
 * the image zooms.
 */
class PagerGestureScope(
    var onTap: () -> Unit = {},
    var onDoubleTap: () -> Boolean = { false },
    var onLongPress: () -> Unit = {},
)
