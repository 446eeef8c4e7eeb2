/*
 * Holds the editing state of one note: content text with an undo/redo history, mark time, tags and
 * images. fetchAllContent loads these from the NoteEntity and can replace them with a stored JSON
 * draft. Changes are serialized through saveDraft and passed out via onDraft. save and handleExit
 * both end in exitEditor, which sends a null draft, empties the history and deletes the note's
 * temporary draft directory.
 */
package app.note.search

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.check.DraftImageItem
import app.check.FileUseCase
import app.check.NoteUseCase
import app.check.UserUseCase
import app.focus.sheet.FocusDateTimePickerState
import app.list.base.CommonConfirmDialogState
import app.list.base.ExitDialogState
import app.list.base.PopupState
import app.note.sheet.NoteDraft
import app.theme.ExtraStore
import app.util.deleteRecursively
import app.util.ensureDirectory as ensure
import app.util.getUserFilePath
import app.util.json
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.domain.room.po.getTagList
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okio.Path.Companion.toPath
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NoteEditorState(
    val env: ExtraStore,
    val noteEntity: NoteEntity,
    val maxContentLength: Int,
    val isNewNote: Boolean,
    val onVip: () -> Unit,
    val onSave: suspend (
        content: String,
        markTime: Long?,
        tagList: List<String>,
        imageList: List<DraftImageItem>,
    ) -> Unit,
    val onDraft: (jsonDraft: String?) -> Unit,
) : KoinComponent {
    val fileRepo by inject<FileUseCase>()
    val noteDao by inject<NoteUseCase>()
    private val attachmentRepo by inject<UserUseCase>()

    val tagSet = noteDao.tags
    val vipState = attachmentRepo.isVip
    val draftStore = PopupState()
    val dialogController = CommonConfirmDialogState()
    val vipChecker = ExitDialogState()
    val imagePicker = FocusDateTimePickerState()

    /**
     * Starts true only for new notes. When it is false, handleExit leaves the editor without
     * asking.
     */
    val exitDialogVisible = mutableStateOf(isNewNote)
    val contentField = mutableStateOf(TextFieldValue(text = ""))
    val markTimeState = mutableStateOf<Long?>(null)
    val imageList = mutableStateListOf<DraftImageItem>()
    val tagList = mutableStateListOf<String>()

    /**
     * Newest entry is at index 0, and that entry is the value currently shown. Undo therefore
     * needs at least two entries.
     */
    val undoStack = mutableStateListOf<TextFieldValue>()
    /**
     * Also newest-first. Any edit accepted by pushEdit empties it.
     */
    val redoStack = mutableStateListOf<TextFieldValue>()

    fun getNoteFiles() = fileRepo.getFileEntities(noteEntity.files)

    /**
     * Compares ids as joined strings, so order matters. Files a,b against images b,a count as
     * changed.
     */
    fun isFileListUnchanged() =
        getNoteFiles().joinToString { it.id } == imageList.joinToString { it.fileId }

    fun isMarkTimeUnchanged() = noteEntity.markTime == markTimeState.value

    /**
     * Order-sensitive in the same way as the file comparison.
     */
    fun isTagListUnchanged() =
        noteEntity.getTagList().joinToString { it } == tagList.joinToString { it }

    fun isContentUnchanged() = noteEntity.content == contentField.value.text

    fun isUnchanged() =
        isFileListUnchanged() &&
                isTagListUnchanged() &&
                isContentUnchanged() &&
                isMarkTimeUnchanged()

    fun isContentEmpty() =
        contentField.value.text.isEmpty()

    /**
     * The length counts UTF-16 chars, so one emoji outside the basic plane uses two.
     */
    fun isContentWithinLimit() =
        contentField.value.text.length <= maxContentLength

    fun hasUndo() =
        undoStack.size > 1

    /**
     * Puts the cursor at the end, then restarts the history with this value as its only entry, so
     * nothing loaded can be undone.
     */
    fun setContentText(txt: String) {
        val size = txt.length
        contentField.value = TextFieldValue(txt, TextRange(size))
        pushUndo(contentField.value)
    }

    // Resets the history and starts it with the given value
    fun pushUndo(content: TextFieldValue) {
        clearUndoRedo()
        undoStack.add(0, content)
    }

    /**
     * Resolves the name inside the draft directory, which getDraftTempDirPath creates if needed.
     */
    suspend fun getTempFilePath(name: String) =
        getDraftTempDirPath().toPath().resolve(name).toString()

    /**
     * Returns false without calling onSave when the content is empty or too long. An over-limit
     * note shows one of two dialogs, chosen by the first value of the vip flow. Only the non-vip
     * dialog can lead to onVip, and only if confirmed. On success it passes the live lists and
     * then leaves the editor.
     */
    suspend fun save(): Boolean {
        if (isContentEmpty()) return false

        if (!isContentWithinLimit()) {
            val isVip = vipState.first()
            if (isVip) {
                dialogController.requestResult(
                    message = "\uD83E\uDEE2 当前笔记最多支持${maxContentLength}个字符，可以尝试减少文字内容再保存！",
                    confirmText = "了解",
                )
                return false
            } else {
                val open = dialogController.requestResult(
                    message = "\uD83D\uDE35\u200D\uD83D\uDCAB 非会员单个笔记最多支持${maxContentLength}个字符～",
                    confirmText = "获取会员",
                )
                if (open) onVip()
                return false
            }
        }

        onSave(contentField.value.text, markTimeState.value, tagList, imageList)

        leaveEditor()
        return true
    }

    fun hasUnsavedChanges() = !isTrashed()

    fun requestExitConfirm() {
        if (hasUnsavedChanges()) {
            exitDialogVisible.value = true
        }
    }

    /**
     * A null dialog result returns and keeps the editor open. True tries save, which can still
     * return false and stay. False discards the changes and leaves.
     */
    suspend fun handleExit() {
        if (isUnchanged() || !exitDialogVisible.value) {
            leaveEditor()
            return
        }

        val ok = vipChecker.awaitResult() ?: return
        if (ok) {
            save()
        } else {
            leaveEditor()
        }
    }

    /**
     * Hides the exit dialog before clearing the draft, history and temp files.
     */
    suspend fun leaveEditor() {
        exitDialogVisible.value = false

        exitEditor()
    }

    /**
     * If the text equals the top entry, nothing is pushed, so cursor-only or selection-only
     * changes add no history.
     */
    fun pushEdit(content: TextFieldValue) {
        val top = undoStack.firstOrNull()
        if (top?.text == content.text) return

        undoStack.add(0, content)
        redoStack.clear()
    }

    /**
     * With undo [c,b,a], this shows b, leaves [b,a] and pushes c onto redo. The draft is then
     * re-sent.
     */
    fun undo() {
        if (!hasUndo()) return
        val cur = undoStack.removeAt(0)
        val prev = undoStack.firstOrNull() ?: return
        contentField.value = prev
        saveDraft()

        redoStack.add(0, cur)
    }

    /**
     * Moves the newest redo entry back onto the undo stack and shows it.
     */
    fun redo() {
        val next = redoStack.removeAt(0)
        contentField.value = next
        saveDraft()

        undoStack.add(0, next)
    }

    fun removeImage(model: DraftImageItem) {
        imageList.remove(model)
        saveDraft()
    }

    /**
     * Keeps only files that have a name and for which the fileRepo call returns a non-null value,
     * whose string becomes the item's uri.
     */
    suspend fun initialImage() {
        val imageFileList = getNoteFiles().mapNotNull { fileEntity ->
            fileEntity.name?.let { name ->
                fileRepo.deleteFile(fileEntity)?.toString()?.let { fileUri ->
                    DraftImageItem(fileEntity.id, name, fileUri)
                }
            }
        }
        imageList.clear()
        imageList.addAll(imageFileList)
    }

    /**
     * Tags are stored as a JSON string array. A null or empty value, or one that fails to parse,
     * yields no tags; a parse failure also prints the stack trace.
     */
    fun loadTags() {
        tagList.clear()
        val tempTags = try {
            noteEntity.tags.let {
                val list = if (it.isNullOrEmpty()) {
                    emptyList()
                } else {
                    val tp = ListSerializer(String.serializer())
                    json.decodeFromString(tp, it!!)
                }
                list
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
        tagList.addAll(tempTags)
    }

    /**
     * A null draft tells the owner that no pending draft remains.
     */
    suspend fun exitEditor() {
        onDraft(null)
        clearUndoRedo()
        clearTempFile()
    }

    fun isTrashed() = noteEntity.isTrashed == 1

    fun clearUndoRedo() {
        undoStack.clear()
        redoStack.clear()
    }

    suspend fun clearTempFile() {
        deleteRecursively(getDraftTempDirPath().toPath())
    }

    fun setMarkTime(markTime: Long?) {
        markTimeState.value = markTime

        saveDraft()
    }

    /**
     * A null entity content is loaded as an empty text.
     */
    suspend fun preFetchAllContent() {
        val contentStr = noteEntity.content ?: ""

        markTimeState.value = noteEntity.markTime

        setContentText(contentStr)
        initialImage()
        loadTags()
    }

    /**
     * contentTemp is read before loading. The restore prompt only appears when it is non-empty.
     */
    suspend fun fetchAllContent() {
        val draft = noteEntity.contentTemp
        preFetchAllContent()
        if (draft.isNullOrEmpty()) return

        val result = dialogController.requestResult(
            message = "\uD83D\uDC4B 你之前的修改未保存，要恢复嘛？",
            confirmText = "恢复",
            cancelText = "清除",
        )
        if (result) {
            // The draft may decode to null. In that case the entity's values are reloaded and the
            // raw draft string becomes the content text.
            val jsonData = json.decodeFromString(NoteDraft.serializer().nullable, draft)

            if (jsonData != null) {
                val content = jsonData.content
                val tags = jsonData.tags
                val images = jsonData.images
                val markTime = jsonData.markTime

                setContentText(content)
                markTimeState.value = markTime
                tagList.clear()
                tagList.addAll(tags)
                imageList.clear()
                imageList.addAll(images)
            } else {
                markTimeState.value = noteEntity.markTime
                setContentText(draft)
                initialImage()
                loadTags()
            }
        } else {
            // Declining clears the draft and temp files but keeps the entity values already
            // loaded.
            exitEditor()
        }
    }

    /**
     * The path is the user file path, then note, then the note id or the literal "null", then
     * draft. The directory is ensured before it is returned.
     */
    suspend fun getDraftTempDirPath() =
        fileRepo.pathFlow.first().let {
            getUserFilePath(it).toPath()
                .resolve("note")
                .resolve(noteEntity.id ?: "null")
                .resolve("draft")
        }.ensure().toString()

    /**
     * Serializes the current content, tags, images and mark time into a NoteDraft and hands the
     * JSON to onDraft. It runs after every undo, redo, image removal and mark time change.
     */
    fun saveDraft() {
        val content = contentField.value.text
        val markTime = markTimeState.value
        val tagList = tagList
        val imageList = imageList

        val draft = NoteDraft(
            content = content,
            tags = tagList,
            images = imageList,
            markTime = markTime,
        )
        val jsonData = json.encodeToString(NoteDraft.serializer(), draft)

        onDraft(jsonData)
    }
}
