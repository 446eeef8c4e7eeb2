/*
 * Places drawer content in a box that fills the available height and anchors the content to its
 * top-start corner. No width is set, so the content decides the drawer's width.
 */
package com.prileza.check.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class FlatDrawerContent(
    private val sheetContent: @Composable () -> Unit,
) {

    @Composable
    fun content(
        scope: AnimatedVisibilityScope,
    ) {
        val modifier = Modifier.fillMaxHeight()
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            sheetContent()
        }
    }

}
