package com.prileza.check.list.base

import androidx.compose.ui.geometry.Rect
import app.list.base.PopupAlign

/**
 * Keeps a popup placed at an explicit offset inside the window: e.g. an offset of (900, 10) for
 * a 300 px wide popup in a 1080 px window becomes (780, 10).
 */
fun clampPopupOffset(
    offsetX: Float,
    offsetY: Float,
    contentWidth: Int,
    contentHeight: Int,
    maxWidth: Float,
    maxHeight: Float,
): Pair<Float, Float> {
    val x = offsetX.coerceIn(0f, (maxWidth - contentWidth).coerceAtLeast(0f))
    val y = offsetY.coerceIn(0f, (maxHeight - contentHeight).coerceAtLeast(0f))
    return x to y
}

/**
 * Places a popup under its anchor, or above it when there is no room below; horizontally it
 * lines up with the anchor's start, centre or end, and it never leaves the window or covers the
 * status bar.
 */
fun calculatePopupPosition(
    anchorRect: Rect,
    statusBarHeight: Int,
    contentWidth: Int,
    contentHeight: Int,
    maxWidth: Float,
    maxHeight: Float,
    placement: PopupAlign,
): Pair<Float, Float> {
    val x = when (placement) {
        PopupAlign.Start -> anchorRect.left
        PopupAlign.Center -> anchorRect.center.x - contentWidth / 2f
        PopupAlign.End -> anchorRect.right - contentWidth
    }
    val y = if (anchorRect.bottom + contentHeight <= maxHeight) {
        anchorRect.bottom
    } else {
        anchorRect.top - contentHeight
    }
    return x.coerceIn(0f, (maxWidth - contentWidth).coerceAtLeast(0f)) to
        y.coerceIn(statusBarHeight.toFloat(), (maxHeight - contentHeight).coerceAtLeast(statusBarHeight.toFloat()))
}
