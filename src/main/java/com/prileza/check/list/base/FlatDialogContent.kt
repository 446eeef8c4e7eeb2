/*
 * Wraps dialog content in a top-start box that has a tap detector which does nothing. Taps on the
 * content are therefore taken here and produce no action.
 */
package com.prileza.check.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

class FlatDialogContent(
    private val sheetContent: @Composable () -> Unit,
) {

    @Composable
    fun content(
        scope: AnimatedVisibilityScope,
    ) {
        // remember returns the same singleton object on every recomposition.
        val emptyHandler = remember {
            EmptyTapHandler
        }
        // Keyed on Unit, so the detector starts once and keeps running across recompositions.
        val paddingModifier =
            Modifier
                .pointerInput(Unit) { with(emptyHandler) { invoke() } }
        Box(
            modifier = paddingModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            sheetContent()
        }
    }

}
