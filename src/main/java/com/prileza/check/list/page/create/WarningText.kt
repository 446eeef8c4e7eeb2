/*
 * Shows short red helper text under the theme's error colour, inset to line up with field text.
 */
package com.prileza.check.list.page.create

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.Layout

/**
 * A one-line warning above an input, in the error colour.
 */
@Composable
fun WarningText(text: String) {
    // The start inset uses the theme's textSpace, and the bottom gap separates the warning from
    // the input beneath it.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Layout.padding.textSpace, bottom = Layout.padding.small),
        color = MaterialTheme.colorScheme.error,
        fontSize = Layout.fontSize.small,
    )
}
