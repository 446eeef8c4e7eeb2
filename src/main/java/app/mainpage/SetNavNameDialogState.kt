/*
 * Holds a rename dialog's visibility and text field, and turns showing the dialog into a suspend
 * call that waits for a single answer on a shared flow.
 */
package app.mainpage

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class SetNavNameDialogState {
    val visible = mutableStateOf(false)
    val nameInput = mutableStateOf(TextFieldValue(""))
    val resultChannel = MutableSharedFlow<String?>()

    /**
     * The cursor starts at the end of currentName. The result is the first value emitted after
     * collection starts, including null. The finally block hides the dialog on return or on
     * cancellation.
     */
    suspend fun request(currentName: String): String? {
        nameInput.value = TextFieldValue(currentName, selection = TextRange(currentName.length))
        visible.value = true
        try {
            return resultChannel.first()
        } finally {
            visible.value = false
        }
    }
}
