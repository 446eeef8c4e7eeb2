/*
 * One stateless handler, shared by every caller, that detects taps in a pointer-input scope and
 * reacts to none of them.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

object EmptyTapHandler {

    /**
     * Runs detectTapGestures so that taps are recognised here.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { offset -> ignoreTap(offset) })
    }

    // Taps are consumed without any action.
    private fun ignoreTap(offset: Offset) {

    }

}
