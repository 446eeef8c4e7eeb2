/*
 * Calls the dismiss callback for each tap detected in a pointer-input scope; the tap position is
 * passed along but not used.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class DrawerDismissTapHandler(
    private val onDismiss: () -> Unit
) {

    /**
     * Suspends while tap detection runs, so it must be started from a pointerInput block via
     * with(handler) { invoke() }.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { offset -> dismissOnTap(onDismiss, offset) })
    }

    private fun dismissOnTap(
        onDismiss: () -> Unit,
        offset: Offset,
    ) {
        onDismiss()
    }

}
