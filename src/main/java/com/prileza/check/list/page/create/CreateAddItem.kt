/*
 * Draws a single tappable text card for adding a row, using the theme's medium rounded shape,
 * surface colour and large padding.
 */
package com.prileza.check.list.page.create

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout

/** The "add" row under a list: a full-width card with [text] that runs [onClick]. */
@Composable
fun CreateAddItem(
    text: String = "添加检查项",
    onClick: () -> Unit,
) {
    // The clip comes before the background and the click, so both the fill and the ripple follow
    // the rounded corners. The padding comes after the clickable, so the whole padded card
    // responds to taps.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clip(Layout.roundShape.medium)
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .padding(Layout.padding.large),
        color = MaterialTheme.colorScheme.primary,
    )
}
