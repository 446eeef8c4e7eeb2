package com.prileza.check.list.page.from

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.api.appxGetCheckLink
import app.check.CheckUseCase
import app.check.ExportUseCase
import com.prileza.check.list.domain.model.CheckFolderModel
import com.prileza.check.list.domain.room.po.CheckEntity
import kotlinx.coroutines.flow.Flow

/**
 * A checklist opened from a shared link; saving keeps a copy of it in the user's own list.
 */
class FromViewModel(
    private val checkUseCase: CheckUseCase,
    exportUseCase: ExportUseCase,
) : ViewModel() {

    // The shared checklist as received from the link.
    val checkDetail: MutableState<CheckEntity?> = mutableStateOf(null)

    // Offered only while a shared checklist is shown.
    val showSaveButton: Boolean
        get() = checkDetail.value != null

    // The plan's folder limit, for the create-folder prompt of the folder sheet.
    val maxFolderCount: Flow<Int> = exportUseCase.folderCountFlow

    // The user's check folders the copy can be saved into.
    val folders = mutableStateListOf<CheckFolderModel>()

    /**
     * Loads the checklist the link [linkId] names. A failure is told through [onError] (which
     * waits for the user) before the failed result returns.
     */
    suspend fun getCheckDetailByLinkId(
        linkId: String,
        onError: suspend (String) -> Unit,
    ): Result<CheckEntity> = runCatching {
        val link = appxGetCheckLink(linkId) ?: throw RuntimeException("链接已失效～")
        // The list comes with the link: the account that shared it may not be this one.
        CheckEntity(
            title = link.title, description = link.description,
            contentType = link.contentType ?: throw RuntimeException("检查单不存在～"), contentJson = link.contentJson,
        )
    }.onSuccess { entity ->
        checkDetail.value = entity
    }.onFailure {
        onError(it.message ?: "加载失败～")
    }

    /**
     * The folders the link's checklist can be saved into: the user's check folders.
     */
    fun getDefaultFolders(linkId: String) {
        folders.clear()
        folders.addAll(checkUseCase.folderModels)
    }

    /**
     * The first folder of the user's own, when there is one to choose from; null when the copy
     * simply goes where the shared list was.
     */
    fun checkoutDometricId(): String? = folders.firstOrNull { !it.isDefaultFolder() }?.id

    // Stores a copy of the shared checklist in the folder [folderId].
    suspend fun saveLinkById(folderId: String): CheckEntity? {
        val shared = checkDetail.value ?: return null
        return checkUseCase.createCheckList(
            folderId,
            shared.title ?: "",
            shared.description ?: "",
            shared.contentType ?: "",
            shared.contentJson ?: "",
        )
    }

    // Stores a copy of the shared checklist as a new checklist of the current user.
    suspend fun saveCheckDetail(): CheckEntity? {
        val shared = checkDetail.value ?: return null
        return checkUseCase.createCheckList(
            shared.parentId,
            shared.title ?: "",
            shared.description ?: "",
            shared.contentType ?: "",
            shared.contentJson ?: "",
        )
    }
}
