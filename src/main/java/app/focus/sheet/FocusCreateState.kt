/*
 * Runs the create sheet for focus records as a suspending request. request() resets the draft
 * text, times and attachments, clears the temp draft file, raises requestingState for the UI, then
 * waits for the UI to send a text or null on resultChannel. Picked attachments are copied through
 * the same temp-file holder.
 */
package app.focus.sheet

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

import app.check.DraftImageItem
import app.note.sheet.DraftTempFileHolder
import app.util.UriReader

import com.prileza.check.list.page.main.focus.FocusViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class FocusCreateState(
    private val viewModel: FocusViewModel,
) {
    val requestingState = mutableStateOf(false)
    /**
     * With no replay buffer, a value emitted while no request() is collecting is lost, so only
     * emissions made while requestingState is true reach a caller.
     */
    val resultChannel = MutableSharedFlow<String?>()
    val draftTextState = mutableStateOf(TextFieldValue(""))
    val selectedStartTime = mutableStateOf<Long?>(null)
    val selectedEndTime = mutableStateOf<Long?>(null)
    val attachments = mutableStateListOf<DraftImageItem>()

    // The directory is resolved lazily from the view model's first emission
    val draftHolder =
        DraftTempFileHolder("focus_record") {
            viewModel.draftDirFlow().first()
        }

    suspend fun loadDraft() {
        draftHolder.clearTempFile()
    }

    suspend fun importAttachment(uri: UriReader): DraftImageItem =
        draftHolder.handlePickerResult(uri)

    suspend fun request(): String? {
        draftTextState.value = TextFieldValue("")
        selectedStartTime.value = null
        selectedEndTime.value = null

        // Clears the holder's temp file before the list is emptied, so a new request starts with
        // no files left from the previous draft.
        loadDraft()
        attachments.clear()
        requestingState.value = true
        try {
            // Waits for the next emission only; the finally resets requestingState both when a
            // result arrives and when the caller is cancelled.
            return resultChannel.first()
        } finally {
            requestingState.value = false
        }
    }
}
