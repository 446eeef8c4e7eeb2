/*
 * Keeps the signed-in user's focus records in a Compose state list and writes flag changes back
 * through the repository. loadRecords replaces the whole list. deleteRecords and restoreRecords
 * change the given entities in place, save them, and emit the change time instead of reloading.
 */
package com.prileza.check.list.page.recycle.focus

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import app.alarm.FocusRecordRepo
import app.alarm.UserRepository
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * Focus records in the recycle bin of the signed-in user.
 */
class RecycleFocusViewModel(
    private val focusRecordRepo: FocusRecordRepo,
    private val userRepo: UserRepository,
) : ViewModel() {

    val records = mutableStateListOf<FocusRecordEntity>()

    val items: List<FocusRecordEntity> get() = records

    /**
     * Holds one unread event, so tryEmit never suspends. With no collector the time is dropped,
     * and with a full buffer tryEmit returns false and drops it.
     */
    private val refreshFlow = MutableSharedFlow<Long>(extraBufferCapacity = 1)

    /**
     * Emits the time of each change written by this view model.
     */
    fun refreshEvents(): Flow<Long> = refreshFlow

    suspend fun loadRecords() {
        // With no user, a null userId is passed on; the !! throws if the repository answers null.
        val list = focusRecordRepo.findRecordsByOwner(userRepo.userInfo.first()?.userId)!!
        records.clear()
        records.addAll(list)
    }

    suspend fun refresh() {
        loadRecords()
    }

    suspend fun deleteRecords(list: List<FocusRecordEntity>) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            it.isDelete = 1
            it.updateTime = now
        }
        focusRecordRepo.updateEntities(targets)
        refreshFlow.tryEmit(now)
    }

    suspend fun restoreRecords(list: List<FocusRecordEntity>) {
        val now = CalendarUtils.nowMillis()
        val targets = list.toList()
        targets.forEach {
            it.isTrashed = 0
            it.updateTime = now
        }
        focusRecordRepo.updateEntities(targets)
        refreshFlow.tryEmit(now)
    }
}
