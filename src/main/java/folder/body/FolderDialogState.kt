/*
 * Holds the folder dialog's Compose state, whether it is shown, create or rename mode, the name
 * being typed and the target folder, which the show methods fill in before making it visible.
 */
package folder.body

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.prileza.check.list.domain.model.IFolderModel

class FolderDialogState {

    val dialogVisible = mutableStateOf(false)

    val dialogMode = mutableStateOf(FolderTitleHolder.Create)

    val nameInput = mutableStateOf(TextFieldValue(""))

    val editingFolder = mutableStateOf<IFolderModel?>(null)

    /**
     * Only hides the dialog; mode, input and folder keep their values until the next show call
     * resets them.
     */
    fun hideDialog() {
        dialogVisible.value = false
    }

    fun showCreateDialog() {
        dialogMode.value = FolderTitleHolder.Create
        // Create mode has no target folder.
        editingFolder.value = null
        nameInput.value = TextFieldValue("")
        dialogVisible.value = true
    }

    fun showRenameDialog(folder: IFolderModel) {
        dialogMode.value = FolderTitleHolder.Rename
        editingFolder.value = folder
        val title = folder.folderEntity.title.orEmpty()
        // The cursor goes after the last character, so a title "Work" gets selection 4..4.
        nameInput.value = TextFieldValue(
            title,
            TextRange(title.length)
        )
        // Set last, so the dialog first appears with its fields already filled.
        dialogVisible.value = true
    }
}
