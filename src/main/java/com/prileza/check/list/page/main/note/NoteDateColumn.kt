/*
 * Draws a date header for a list of history items: a spacer whose height depends on the platform,
 * the item's text with a fixed prefix, then a large spacer. composeDate extends LazyItemScope, so
 * it can only be called inside a lazy list item.
 */
package com.prileza.check.list.page.main.note

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.PlatformFlags
import app.theme.Layout
import page.history.HistoryItem

class NoteDateColumn(
    private val item: HistoryItem
) {

    @Composable
    fun LazyItemScope.composeDate() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Mac and Windows get the medium gap above the text, and other platforms get the small
            // one.
            if (PlatformFlags.isMacOrWindows()) Spacer(Modifier.height(Layout.padding.medium))
            else Spacer(Modifier.height(Layout.padding.small))
            // The cast needs item.content to be a String, and any other type throws
            // ClassCastException during composition.
            Text(
                "\uD83D\uDDD3\uFE0F ${item.content as String}",
                modifier = Modifier.padding(
                    horizontal = Layout.padding.large,
                    vertical = Layout.padding.extraLarge,
                ),
                fontSize = Layout.fontSize.medium,
            )
            Spacer(Modifier.height(Layout.padding.large))
        }
    }
}
