/*
 * Turns each tap detected by a pointer input block into a null emission on the dialog's result
 * flow, launching every emit in the held coroutine scope.
 */
package com.prileza.check.list.page.main

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.mainpage.SetNavNameDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TapNavNameHandler(
    private val coroutineScope: CoroutineScope,
    private val dialogState: SetNavNameDialogState,
) {
    // A tap emits null to the dialog's result flow.
    private fun onTap(
        coroutineScope: CoroutineScope,
        dialogState: SetNavNameDialogState,
        offset: Offset,
    ) {
        // The tap callback cannot suspend, so the possibly suspending emit runs in a new coroutine
        // instead.
        coroutineScope.launch {
            dialogState.resultChannel.emit(null)
        }
    }

    /**
     * As a PointerInputScope extension operator, this runs as a pointer input block;
     * detectTapGestures keeps handling taps until cancelled.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { offset ->
                onTap(coroutineScope, dialogState, offset)
            }
        )
    }

}
