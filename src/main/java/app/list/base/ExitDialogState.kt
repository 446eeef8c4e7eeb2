package app.list.base

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The "exit without saving?" dialog: its buttons emit 1, 0 or -1 (cancel) on resultChannel, and
 * close asks the sheet to close once.
 */
class ExitDialogState {
    val visible = mutableStateOf(false)
    val close = mutableStateOf(false)
    val resultChannel = MutableSharedFlow<Int>()
}
