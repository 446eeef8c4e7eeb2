package com.prileza.check.list.page.from

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.check.CheckUseCase
import com.prileza.check.list.domain.room.po.CheckEntity

/**
 * A checklist opened from a shared link; saving keeps a copy of it in the user's own list.
 */
class FromViewModel(
    private val checkUseCase: CheckUseCase,
) : ViewModel() {

    // The shared checklist as received from the link.
    val checkDetail: MutableState<CheckEntity?> = mutableStateOf(null)

    // Offered only while a shared checklist is shown.
    val showSaveButton: Boolean
        get() = checkDetail.value != null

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
