/*
 * Holds a folder picker sheet's visibility and lets a coroutine wait for the pick. getFolder
 * suspends while folderFlow is null, then takes the value, clears the flow and drops the loading
 * flag.
 */
package app.list.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile

class SelectFolderActionSheetState {
    val loadingFolder: MutableState<Boolean> = mutableStateOf(false)

    val visible: MutableState<Boolean> = mutableStateOf(false)

    val folderFlow: MutableStateFlow<Any?> = MutableStateFlow(null)

    fun show() {
        visible.value = true
    }

    suspend fun getFolder(): IFolderModel? {
        loadingFolder.value = true
        // Suspend until a folder has been selected
        folderFlow.takeWhile { it == null }.collectLatest { }
        val folderModel = folderFlow.value
        // Resetting to null makes the next getFolder wait for a fresh pick instead of returning
        // this one at once.
        folderFlow.value = null
        loadingFolder.value = false
        // A non-null value that is not an IFolderModel still ends the wait but yields null.
        return folderModel as? IFolderModel
    }
}
