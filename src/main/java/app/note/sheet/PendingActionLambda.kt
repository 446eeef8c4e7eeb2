/*
 * Runs as a suspending action that asks the note create sheet state to clear its storage.
 */
package app.note.sheet

import kotlinx.coroutines.CoroutineScope

/**
 * Clears the note's stored state.
 */
class PendingActionLambda(
    private val noteState: NoteCreateSheetState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        noteState.clearStorage()
    }
}
