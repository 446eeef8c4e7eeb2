/*
 * Detects taps and, for each one, emits null on the popup state's events, ignoring the tap offset.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.list.base.PopupState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.PositionPopupTapHandler(
    scope: CoroutineScope,
    popupState: PopupState,
) {
    detectTapGestures(
        onTap = { offset ->
            scope.launch {
                PositionPopupTapClearEffect(popupState)
            }
        }
    )
}
