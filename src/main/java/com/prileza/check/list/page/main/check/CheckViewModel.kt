package com.prileza.check.list.page.main.check

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import app.alarm.NetworkMonitor
import app.alarm.UserRepository
import app.check.CheckUseCase
import app.list.base.CommonPopupState
import com.prileza.check.list.domain.room.po.CheckEntity
import kotlinx.coroutines.flow.first

class CheckViewModel(
    private val checkUseCase: CheckUseCase,
    private val checkRepo: NetworkMonitor,
    private val userRepository: UserRepository,
) : ViewModel() {

    val detailState = CommonPopupState()

    /** The signed-in user's checklists (or the signed-out ones), as last read from the database. */
    val checkList = mutableStateListOf<CheckEntity>()

    /** Syncs the checklists with the account (when signed in), then reads them. */
    suspend fun refresh() {
        checkUseCase.syncChecks()
        val userId = userRepository.userInfo.first()?.userId
        val list = checkRepo.listByUserId(userId)
        checkList.clear()
        checkList.addAll(list)
    }

    suspend fun deleteChecks(list: List<CheckEntity>) {
        checkUseCase.deleteCheckEntityList(list)
        refresh()
    }
}
