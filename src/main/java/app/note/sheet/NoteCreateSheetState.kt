/*
 * Holds the note-creation sheet's editable state as Compose observable values and writes edits
 * into the view model's draft stores so an unfinished note survives. syncImages reloads the draft,
 * raises requesting, then suspends until submit or discard emits on requestChannel, returning that
 * Boolean. Text history keeps the newest entry at index 0 of each stack.
 */
package app.note.sheet

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.check.DraftImageItem
import app.util.UriReader
import com.prileza.check.list.page.main.note.NoteViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import okio.Path.Companion.toPath

class NoteCreateSheetState(
    private val viewModel: NoteViewModel,
) {

    val requesting = mutableStateOf(false)

    val requestChannel = MutableSharedFlow<Boolean>()

    val content = mutableStateOf(TextFieldValue(""))

    val timestamp = mutableStateOf<Long?>(null)

    val images = mutableStateListOf<DraftImageItem>()

    val imagePaths = mutableStateListOf<String>()

    // 草稿目录路径取自 viewModel 的首个值
    val draftTempFileHolder = DraftTempFileHolder("note") {
        viewModel.draftDirPath.first()
    }

    val undoStack = mutableStateListOf<TextFieldValue>()

    val redoStack = mutableStateListOf<TextFieldValue>()

    /**
     * Index 0 is the current text, so undo needs a second entry to fall back to.
     */
    val canUndo get() = undoStack.size > 1

    suspend fun clearStorage() {
        resetHistory()
        reset()
        clearDraft()
        viewModel.resetDraft()
    }

    suspend fun clearDraft() {
        draftTempFileHolder.clearTempFile()
    }

    suspend fun loadDraftPath(): String {
        return draftTempFileHolder.getDraftTempDirPath()
    }

    suspend fun saveDraftFile(path: String): String {
        // Only the file name is kept: "/a/b/c.jpg" maps to "c.jpg" inside the draft temp
        // directory.
        return draftTempFileHolder.getTempFilePath(path.toPath().name)
    }

    fun recordContent(content: TextFieldValue) {
        val top = undoStack.firstOrNull()
        // Selection-only changes keep the same text and add no step; a real edit clears redo.
        if (top?.text == content.text) return
        undoStack.add(0, content)
        redoStack.clear()
    }

    fun resetHistory() {
        undoStack.clear()
        redoStack.clear()
    }

    fun replaceHistory(content: TextFieldValue) {
        resetHistory()
        undoStack.add(0, content)
    }

    fun undo() {
        if (!canUndo) return
        val removed = undoStack.removeAt(0)
        // canUndo guarantees one entry remains after removal.
        val top = undoStack.firstOrNull() ?: return
        content.value = top
        // Persists the restored text so the stored draft matches the screen.
        saveContentText()
        redoStack.add(0, removed)
    }

    fun redo() {
        // Callers must check redoStack is non-empty, since removeAt(0) on an empty list throws.
        val redo = redoStack.removeAt(0)
        content.value = redo
        saveContentText()
        undoStack.add(0, content.value)
    }

    suspend fun syncImages(): Boolean {
        // Puts the cursor at the end of the loaded text.
        content.value = viewModel.draftContent.get().let { TextFieldValue(it, selection = TextRange(it.length)) }
        timestamp.value = viewModel.draftReminderTime.get()
        // The loaded text becomes the only baseline, so canUndo stays false until an edit.
        replaceHistory(content.value)
        // Each image keeps its file name but points into the draft temp directory.
        val imageList = viewModel.draftImages.get().map { it.copy(localPath = saveDraftFile(it.localPath)) }
        images.clear()
        images.addAll(imageList)
        val pathList = viewModel.draftImagePaths.get()
        imagePaths.clear()
        imagePaths.addAll(pathList)
        requesting.value = true
        // 等待请求结果
        try {
            // The emit in submit or discard only reaches this call while it is suspended here.
            return requestChannel.first()
        } finally {
            // Runs even on cancellation, so requesting is reset either way.
            finishRequest()
        }
    }

    /** Ends the sheet with the note to be saved. */
    suspend fun submit() {
        requestChannel.emit(true)
    }

    /** Ends the sheet without saving; the draft stays. */
    suspend fun discard() {
        requestChannel.emit(false)
    }

    fun finishRequest() {
        requesting.value = false
    }

    fun setReminderTime(time: Long?) {
        timestamp.value = time
        viewModel.draftReminderTime.set(time)
    }

    suspend fun saveImage(reader: UriReader): DraftImageItem {
        return draftTempFileHolder.handlePickerResult(reader)
    }

    /**
     * Leaves history and the stored draft untouched; clearStorage handles those.
     */
    fun reset() {
        content.value = TextFieldValue("")
        timestamp.value = null
        images.clear()
        imagePaths.clear()
    }

    fun saveContentText() {
        viewModel.draftContent.set(content.value.text)
    }

    fun saveImages() {
        viewModel.draftImages.set(images.toList())
    }

    fun saveImagePaths() {
        viewModel.draftImagePaths.set(imagePaths.toList())
    }

}
