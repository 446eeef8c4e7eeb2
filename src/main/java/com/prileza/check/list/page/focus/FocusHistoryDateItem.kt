/*
 * Renders a date header row in the focus history list, showing the item's content after a fixed
 * prefix, with a gap above every header except the first.
 */
package com.prileza.check.list.page.focus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Layout
import page.history.HistoryItem

class FocusHistoryDateItem(
    private val index: Int,
    private val item: HistoryItem,
) {

    @Composable
    fun DateContent(scope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The first row has no top gap, so the list starts flush while later headers stay
            // apart from the records above them.
            if (index != 0) {
                Spacer(Modifier.height(Layout.padding.top))
            }
            // The cast throws ClassCastException if the item's content is not a String.
            Text(
                text = "\uD83D\uDDD3️ ${item.content as String}",
                style = Layout.fontSize.style,
            )
            Spacer(Modifier.height(Layout.padding.bottom))
        }
    }

}
