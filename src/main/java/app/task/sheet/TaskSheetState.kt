/*
 * Holds the Compose state of a task create/edit sheet and suspends the caller until the sheet's
 * input is confirmed. onAdd and onEdit fill the fields, set submitting, then wait on confirmFlow;
 * submitTask emits true, and a false emission ends the wait instead. onAdd loops so several tasks
 * can be created in one session. draftKey keeps a snapshot from buildDraftKey, so comparing it
 * with a fresh buildDraftKey shows whether anything was edited.
 */
package app.task.sheet

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.check.DraftImageItem
import app.check.FileUseCase
import app.note.sheet.DraftTempFileHolder
import app.util.UriReader
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class TaskCreateState(
    private val fileUseCase: FileUseCase,
) {
    /** Whether the create sheet is shown. */
    val visible = mutableStateOf(false)

    /** True while the sheet waits for its input to be confirmed; the text field then takes focus. */
    val saving get() = submitting
    val submitting = mutableStateOf(false)
    val mode = mutableStateOf(TaskSheetMode.Create)
    val contentInput = mutableStateOf(TextFieldValue(""))
    val priority = mutableStateOf(TaskEntity.Priority.NotEmergentNotImportant)
    val notifyTime = mutableStateOf<Long?>(null)
    val notifyEnabled = mutableStateOf(false)
    val folder = mutableStateOf<TaskFolderModel?>(null)
    val checked = mutableStateOf(false)
    val files = mutableStateListOf<DraftImageItem>()

    /**
     * Empty until resetDraft or onEdit sets it.
     */
    var draftKey = ""
    /**
     * Created with no replay or buffer, so a confirmation emitted while no onAdd or onEdit is
     * waiting in first() is dropped.
     */
    val confirmFlow = MutableSharedFlow<Boolean>()
    val triggerFlow get() = confirmFlow

    /** Confirms the input that onAdd or onEdit waits for. */
    suspend fun submitTask() {
        confirmFlow.emit(true)
    }
    val draftTempFileHolder = DraftTempFileHolder(
        "task",
    ) { fileUseCase.pathFlow.first() }

    suspend fun ensureDraftTempFile() {
        draftTempFileHolder.clearTempFile()
    }

    private suspend fun resetDraft() {
        mode.value = TaskSheetMode.Create
        contentInput.value = TextFieldValue("")
        notifyTime.value = null
        notifyEnabled.value = false
        ensureDraftTempFile()
        files.clear()
        // Taken after the fields are cleared, so the key describes the empty draft, for example
        // "_<priority>_null_false_" with no files.
        draftKey = buildDraftKey()
    }

    suspend fun attachFile(uriReader: UriReader): DraftImageItem =
        draftTempFileHolder.handlePickerResult(uriReader)

    // Snapshot of the editable fields, used to detect unsaved changes
    fun buildDraftKey(): String =
        "${contentInput.value.text}_${priority.value}_${notifyTime.value}_" +
                "${notifyEnabled.value}_${files.joinToString(",") { it.fileKey }}"

    /**
     * Each file record becomes a draft item whose localPath is the value fileUseCase.deleteFile
     * returns. Records with a null name or a null result are skipped, so the list can be shorter
     * than entity.files.
     */
    suspend fun getFileDraftModels(entity: TaskEntity): List<DraftImageItem> =
        fileUseCase.getFileEntities(entity.files)
            .mapNotNull { file ->
                file.name?.let { name ->
                    fileUseCase.deleteFile(file)?.let { tempFile ->
                        DraftImageItem(
                            fileId = file.id,
                            name = name,
                            localPath = tempFile.toString(),
                        )
                    }
                }
            }

    suspend fun onAdd(
        priority: TaskEntity.Priority,
        model: TaskFolderModel? = null,
        checked: Boolean = false,
        onCreate: suspend () -> Boolean,
    ) {
        folder.value = model
        this.checked.value = checked
        this.priority.value = priority
        resetDraft()
        // Each pass waits for one confirmation. A false confirmation, or onCreate returning false,
        // ends the loop. Success clears the draft for the next task, while folder, checked and
        // priority carry over because resetDraft leaves them alone.
        while (true) {
            submitting.value = true
            if (!confirmFlow.first()) break
            if (!onCreate()) break
            resetDraft()
        }
        submitting.value = false
    }

    suspend fun onEdit(entity: TaskEntity): Boolean {
        mode.value = TaskSheetMode.Edit
        // Places the cursor after the existing text; for example, content "abc" gives
        // TextRange(3).
        contentInput.value = TextFieldValue(
            text = entity.content ?: "",
            selection = TextRange((entity.content ?: "").length),
        )
        priority.value = entity.priority
        notifyTime.value = entity.notifyTime
        notifyEnabled.value = entity.notifyEnableBool

        val editFiles = getFileDraftModels(entity)
        files.clear()
        files += editFiles
        draftKey = buildDraftKey()

        submitting.value = true
        // The finally block clears submitting even when the waiting coroutine is cancelled.
        try {
            return confirmFlow.first()
        } finally {
            submitting.value = false
        }
    }
}
