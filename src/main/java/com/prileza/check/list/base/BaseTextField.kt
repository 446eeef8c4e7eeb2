/*
 * Wraps CommonInput so that the field's inner text box shares one row with content supplied by the
 * caller. The text takes whatever width is left, padded on both axes, and the trailing slot
 * follows it at its own size, centred vertically.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import app.theme.Layout

/**
 * A one-line CommonInput with a trailing slot after the text, such as an action button.
 */
@Composable
fun BaseTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    shape: Shape = Layout.roundShape.medium,
    placeholder: String = "请输入..",
    trailing: @Composable () -> Unit = {},
) = CommonInput(
    value = value,
    onValueChange = onValueChange,
    shape = shape,
    placeholder = placeholder,
) { innerTextField ->
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) is measured after the trailing slot, so a wide trailing button narrows the
        // text area instead of being pushed out of the row.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Layout.padding.horizontal, vertical = Layout.padding.vertical),
        ) { innerTextField() }
        trailing()
    }
}
