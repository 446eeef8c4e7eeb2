package app.note.search

import app.list.base.ExitDialogState
import kotlinx.coroutines.flow.first

/**
 * Shows the exit dialog and waits for its answer: true to save, false to leave without saving,
 * null when cancelled.
 */
suspend fun ExitDialogState.awaitResult(): Boolean? {
    visible.value = true
    val result = try {
        resultChannel.first()
    } finally {
        visible.value = false
    }
    return when (result) {
        1 -> true
        0 -> false
        else -> null
    }
}
