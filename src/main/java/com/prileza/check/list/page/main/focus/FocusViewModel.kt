package com.prileza.check.list.page.main.focus

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.FocusRecordRepo
import app.alarm.UserRepository
import app.check.FocusUseCase
import app.check.PlatformUseCase
import app.focus.sheet2.ClockStorageHolder
import app.list.base.CommonPopupState
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.flow.first

class FocusViewModel(
    private val focusRecordRepo: FocusRecordRepo,
    private val userRepository: UserRepository,
    focusUseCase: FocusUseCase,
    platformUseCase: PlatformUseCase,
) : ViewModel() {

    /** The running session of the focus clock, kept in the user's clock store. */
    val clockStorage = ClockStorageHolder(viewModelScope, focusUseCase, platformUseCase)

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

    /** Loads the stored clock state, so a session begun before a restart goes on. */
    suspend fun init() {
        clockStorage.resetState()
    }

    suspend fun start() {
        clockStorage.startCounting()
    }

    suspend fun stop() {
        clockStorage.stopSession()
    }

    /** The focused time of the session so far, pauses left out. */
    fun getFocusDuration(): Long = clockStorage.elapsedTime

    /** Stores the session as a focus record and shows it in the list. */
    suspend fun saveRecord() {
        clockStorage.saveRecord()
        refresh()
    }
}
