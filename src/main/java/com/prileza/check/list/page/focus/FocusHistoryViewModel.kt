package com.prileza.check.list.page.focus

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.focus.sheet2.ClockTab
import app.check.FocusUseCase
import app.check.FocusSummaryStore as SyncUseCase
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import page.history.HistoryItem as HistoryItemModel
import page.history.buildHistoryItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps Compose state lists for the history screen: fetchHistory loads records into
 * focusRecordList, and syncUIList rebuilds uiList from them.
 */
class FocusHistoryViewModel(
    private val focusUseCase: FocusUseCase,
    private val syncUseCase: SyncUseCase,
) : ViewModel() {

    val notifyItem = mutableStateOf<FocusRecordEntity?>(null)

    val focusRecordList = mutableStateListOf<FocusRecordEntity>()

    val uiList = mutableStateListOf<HistoryItemModel>()

    // Newest records first, grouped into history items by start time
    private fun syncUIList() {
        val newUIList = focusRecordList.sortedBy { it.startTime }
        // Sorting ascending and then reversing puts the newest startTime first, for example 300,
        // 200, 100.
        val sortedList = newUIList.reversed()
        val buildList = buildHistoryItems(sortedList) {
            it.startTime
        }
        // Clearing before adding means uiList holds only the current records, with no stale
        // entries.
        uiList.clear()
        uiList.addAll(buildList)
    }

    suspend fun fetchHistory() {
        val records = focusUseCase.queryHistory()
        focusRecordList.clear()
        focusRecordList.addAll(records)
        syncUIList()
    }

    /**
     * Duration is endTime minus startTime, so a start of 1000 and an end of 61000 gives 60000.
     */
    suspend fun createFocusRecord(title: String, startTime: Long, endTime: Long) =
        focusUseCase.createFocusRecord(
            title,
            ClockTab.MarkTime.value,
            endTime - startTime,
            startTime,
            endTime,
            emptyList(),
        )

    /**
     * Neither list is refreshed here, so fetchHistory must run to show the removal.
     */
    suspend fun deleteRecords(list: List<FocusRecordEntity>) {
        focusUseCase.removeFocusRecords(list)
    }

    suspend fun queryFocusTitle(): List<String> {
        return focusUseCase.queryFocusTitle()
    }

    suspend fun syncData() {
        // The one-time sync runs first, so the fetch that follows reads the synced records.
        focusUseCase.syncFocusRecordsOnce()
        fetchHistory()
    }

    suspend fun listenToSyncData() {
        // collect suspends for as long as the flow emits, and each emission starts a new sync.
        syncUseCase.syncFlow().collect {
            focusUseCase.syncFocusRecords {
                // fetchHistory is relaunched on Main because it changes Compose state lists.
                viewModelScope.launch(Dispatchers.Main) {
                    fetchHistory()
                }
            }
        }
    }

}
