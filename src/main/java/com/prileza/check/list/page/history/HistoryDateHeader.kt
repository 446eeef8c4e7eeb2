/*
 * Renders a date header for a lazy list: a column holding a fixed symbol prefix plus the item's
 * content as text, followed by a medium spacer below.
 */
package com.prileza.check.list.page.history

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

class HistoryDateHeader(
    val index: Int,
    val historyItem: HistoryItem,
) {

    @Composable
    fun RenderHeader(scope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Index 0 gets no top spacer, so only later headers are set apart from the entries
            // above them.
            if (index != 0)
                Spacer(modifier = Modifier.height(Layout.padding.small))
            // The cast throws if content is not a String.
            Text("\uD83D\uDDD3\uFE0F ${historyItem.content as String}", fontSize = Layout.fontSize.body)
            Spacer(modifier = Modifier.height(Layout.padding.medium))
        }
    }
}
