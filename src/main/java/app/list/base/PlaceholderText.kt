package app.list.base

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/** The hint of an input, shown while [show] (the input is empty). */
@Composable
fun PlaceholderText(show: Boolean, text: String, style: TextStyle) {
    if (show) Text(text, style = style)
}
