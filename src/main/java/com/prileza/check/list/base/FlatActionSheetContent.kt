/*
 * Lays out action-sheet content in a bottom-centred box whose shape depends on window size. On
 * desktop-sized windows, unless fullWidth is set, the box is capped at the popup maximum width,
 * padded for the navigation bars and rounded only at its bottom corners. In every other case it
 * simply spans the full width.
 */
package com.prileza.check.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.Layout
import app.theme.LocalWindowSizeState

class FlatActionSheetContent(
    private val fullWidth: Boolean,
    private val sheetContent: @Composable () -> Unit,
) {

    @Composable
    fun content(
        scope: AnimatedVisibilityScope,
    ) {
        val windowSize = LocalWindowSizeState.current

        // Example: fullWidth = false on a desktop window gives the capped, clipped box, while
        // fullWidth = true or a smaller window gives fillMaxWidth with no insets and no clipping.
        val paddingModifier =
            if (windowSize.isAtLeastDesktop && !fullWidth) {
                Modifier
                    .width(getPopupMaxWidth())
                    .navigationBarsPadding()
                    .clip(
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = Layout.roundShape.large,
                            bottomStart = Layout.roundShape.large,
                        )
                    )
            } else {
                Modifier.fillMaxWidth()
            }

        Box(
            modifier = paddingModifier,
            contentAlignment = Alignment.BottomCenter,
        ) {
            sheetContent()
        }
    }

}
