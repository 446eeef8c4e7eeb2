/*
 * Saves the note text when the screen is active and an update is pending, and otherwise clears the
 * note.
 */
package app.mainpage

import androidx.compose.runtime.State
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun mainContentSaveEffect(
    scope: CoroutineScope,
    active: Boolean,
    needUpdate: State<Boolean>,
    noteText: State<String?>,
    mainViewModel: MainViewModel,
) {
    scope.launch {
        if (active && needUpdate.value) {
            // A null text ends the coroutine with neither a save nor a clear.
            val text = noteText.value ?: return@launch
            mainViewModel.saveNote(text)
        } else {
            mainViewModel.clearNote()
        }
    }
}
