/*
 * Backs a check-picker sheet: getCheckList loads the folders, preselects one and suspends until
 * checkFlow emits a pick or null.
 */
package app.alarm.ui

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.prileza.check.list.domain.model.CheckFolderModel
import com.prileza.check.list.domain.room.po.CheckEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class SelectCheckActionSheetState(
    private val getAllFolderModel: () -> List<CheckFolderModel>,
) {

    val loading = mutableStateOf(false)

    val selectedCheckId = mutableStateOf<String?>(null)

    val folders = mutableStateListOf<CheckFolderModel>()

    val selectedFolderId = mutableStateOf<String?>(null)

    // Emits the check picked in the sheet, or null when it is dismissed; getCheckList suspends until one arrives
    val checkFlow = MutableSharedFlow<CheckEntity?>()

    suspend fun getCheckList(checkId: String?): CheckEntity? {
        val models = getAllFolderModel()
        folders.clear()
        // Default folders are left out, so they can never be preselected.
        folders.addAll(
            models.filterNot { it.isDefaultFolder() }
        )
        // If checkId is in the second folder, that folder is chosen; if checkId is null or in no
        // folder, the first folder is; with no folders, null.
        val selectedFolder = folders.firstOrNull { model ->
            model.checkDetailList.firstOrNull { detail -> detail.id == checkId } != null
        } ?: folders.firstOrNull()
        selectedFolderId.value = selectedFolder?.id
        selectedCheckId.value = checkId
        loading.value = true
        try {
            return checkFlow.first()
        } finally {
            loading.value = false
        }
    }

}
