package com.prileza.check.list.page.main.note

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import app.alarm.NoteRepoImpl
import app.alarm.UserRepository
import app.list.base.CommonPopupState
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.flow.first

class NoteViewModel(
    private val noteRepo: NoteRepoImpl,
    private val userRepository: UserRepository,
) : ViewModel() {

    val detailState = CommonPopupState()

    val noteList = mutableStateListOf<NoteEntity>()

    suspend fun refresh() {
        val userId = userRepository.userInfo.first()?.userId
        val list = noteRepo.getActive(userId)
        noteList.clear()
        noteList.addAll(list)
    }
}
