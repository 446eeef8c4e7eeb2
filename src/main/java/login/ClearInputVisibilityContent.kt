/*
 * Builds the content lambda for an AnimatedVisibility block. The lambda shows a clear button,
 * placed in a box padded at the start, that empties the shared text state it was given.
 */
package login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import app.theme.Layout

@Suppress("FunctionName")
fun ClearInputVisibilityContent(
    textState: MutableState<TextFieldValue>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    fun clearText(state: MutableState<TextFieldValue>) {
        // Replacing the whole TextFieldValue also resets the cursor selection and composition, not
        // just the text.
        state.value = TextFieldValue("")
    }
    // 清理文本
    Box(modifier = Modifier.padding(start = Layout.padding.start), contentAlignment = Alignment.TopStart) {
        LoginClearText {
            clearText(textState)
        }
    }
}
