/*
 * Lifts its content above sibling layers: zIndex 1 draws it over siblings left at 0. The shadow is
 * either 4dp or none, so toggling the flag changes the shadow without moving the content.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/** A full-width layer drawn above its neighbours, with a shadow while elevated. */
@Composable
fun ElevatedLayer(elevated: Boolean = true, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .shadow(if (elevated) 4.dp else 0.dp),
    ) {
        content()
    }
}
