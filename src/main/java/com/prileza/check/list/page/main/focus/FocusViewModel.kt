package com.prileza.check.list.page.main.focus

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.alarm.FocusRecordRepo
import app.alarm.UserRepository
import app.list.base.CommonPopupState
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.flow.first

class FocusViewModel(
    private val focusRecordRepo: FocusRecordRepo,
    private val userRepository: UserRepository,
) : ViewModel() {

    val detailState = CommonPopupState()

    val recordList = mutableStateListOf<FocusRecordEntity>()

    private val markedRecord = mutableStateOf<FocusRecordEntity?>(null)

    /** The record the history points out once with a shake; cleared after that. */
    fun focusMark(): MutableState<FocusRecordEntity?> = markedRecord

    suspend fun refresh() {
        val userId = userRepository.userInfo.first()?.userId
        val list = focusRecordRepo.findRecordsByKey(userId).orEmpty()
        recordList.clear()
        recordList.addAll(list)
    }

    /** Moves the records to the recycle bin. */
    suspend fun deleteFocusRecordList(list: List<FocusRecordEntity>) {
        val now = nowMillis()
        focusRecordRepo.updateEntities(list.map { it.copy(isTrashed = 1, updateTime = now) })
        refresh()
    }
}
