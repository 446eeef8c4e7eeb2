package com.prileza.check.list.base

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/** A placeholder drawn over an input while [visible], e.g. while the field is empty. */
@Composable
fun HintText(visible: Boolean, text: String, style: TextStyle) {
    if (visible) Text(text, style = style, maxLines = 1)
}
