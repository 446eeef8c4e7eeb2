/*
 * Renders a tappable row in a lazy list that shows a checkbox bound to a boolean StoreState and a
 * fixed label beside it. Content reads state.current to draw the checkbox. A click on the row goes
 * through the companion toggleValue, which writes the inverse back through update.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.Layout
import app.util.StoreState

/**
 * The StoreState is the only holder of the boolean; the class keeps no copy of its own.
 */
class HiddenFolderToggleItem(
    private val state: StoreState<Boolean>
) {

    companion object {
        /**
         * Reads current, then writes its negation, so true becomes false and false becomes true.
         */
        fun toggleValue(state: StoreState<Boolean>) {
            state.update(!state.current)
        }
    }

    @Composable
    fun Content(item: LazyItemScope) {
        // The full-width outer Box centres the row, so the rounded tint covers only the checkbox
        // and label, not the whole width.
        Box(
            modifier = Modifier
                .padding(top = Layout.padding.medium)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Modifier order matters here. clip before background rounds the tinted area.
            // clickable before the inner padding makes the padded space part of the tap target.
            Row(
                modifier = Modifier
                    .clip(Layout.roundShape.medium)
                    .background(
                        MaterialTheme.colorScheme.surface.copy(alpha = 0.4f)
                    )
                    .clickable {
                        toggleValue(state)
                    }
                    .padding(Layout.padding.medium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .alpha(0.8f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Draws state.current at 18 dp; the enclosing Box dims it to 80 percent
                    // opacity.
                    SelectedCheckBox(
                        state.current,
                        size = 18.dp,
                        checkedColor = MaterialTheme.colorScheme.primary
                    )
                }
                Spacer(
                    modifier = Modifier
                        .width(Layout.padding.small)
                )
                Text(
                    text = "显示隐藏文件夹",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = Layout.fontSize.medium,
                )
            }
        }
    }

}
