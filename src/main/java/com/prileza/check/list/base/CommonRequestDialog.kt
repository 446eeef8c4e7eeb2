/*
 * Lays out a titled message card inside flatDialog and leaves the buttons to the caller, who
 * places them under the text. The visible flag and onDismissRequest pass straight through to
 * flatDialog, so the caller owns both the shown flag and what a dismiss request does.
 * commonInfoRequestDialog and newVersionDialog both build on it.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import app.theme.Layout

/**
 * A dialog that asks something: its title, its text and the buttons the caller lays out below.
 */
@Composable
fun commonRequestDialog(
    title: String,
    content: String,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    buttons: @Composable () -> Unit,
) {
    flatDialog(visible = visible, onDismissRequest = onDismissRequest) {
        // Uses the same card layout as the confirm dialog: inset by twice the large padding,
        // rounded, on the surface colour.
        Column(
            modifier = Modifier
                .padding(horizontal = Layout.padding.large * 2)
                .fillMaxWidth()
                .clip(Layout.roundShape.medium)
                .background(MaterialTheme.colorScheme.surface)
                .padding(Layout.padding.large),
        ) {
            Text(text = title, fontSize = Layout.fontSize.large, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            Text(text = content, fontSize = Layout.fontSize.body)
            Spacer(modifier = Modifier.height(Layout.padding.large))
            // The buttons get the full inner width of the card; a Row with weights inside it
            // spreads them out.
            buttons()
        }
    }
}
