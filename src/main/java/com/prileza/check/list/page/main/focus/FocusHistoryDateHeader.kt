/*
 * Draws a date heading row in the focus history list from a HistoryItem. A column stacks a large
 * top gap, the label and a medium bottom gap. The label is a fixed emoji prefix followed by the
 * item's content, padded and sized from the Layout theme values.
 */
package com.prileza.check.list.page.main.focus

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
import app.theme.Layout
import page.history.HistoryItem

class FocusHistoryDateHeader(
    private val item: HistoryItem
) {

    @Composable
    fun renderDate(scope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The larger gap above the label sets each date group apart from the last row of the
            // previous group.
            Spacer(modifier = Modifier.height(Layout.padding.large))
            // item.content is cast with a plain as, so any HistoryItem whose content is not a
            // String throws here. Only string-labelled date items may be given to this header.
            Text(
                text = "\uD83D\uDDD3\uFE0F ${item.content as String}",
                modifier = Modifier.padding(
                    horizontal = Layout.padding.medium,
                    vertical = Layout.padding.small,
                ),
                fontSize = Layout.fontSize.medium,
            )
            // The smaller gap below keeps the first record close to its date.
            Spacer(modifier = Modifier.height(Layout.padding.medium))
        }
    }

}
