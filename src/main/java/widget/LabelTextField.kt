/*
 * Wraps Material's outlined field as a stateless full-width input. The caller owns the value and
 * must pass each onValueChange result back in as state.
 */
package widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import app.theme.Layout

/**
 * A one-line text field whose label names what to enter.
 */
@Composable
fun LabelTextField(
    labelText: String,
    state: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // singleLine keeps the input to one line, and the medium round shape matches the app's other
    // rounded controls.
    OutlinedTextField(
        value = state,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(text = labelText) },
        singleLine = true,
        shape = Layout.roundShape.medium,
    )
}
