/*
 * Keeps focus records as Compose snapshot state and exposes them grouped by title. fetchHistory
 * suspends while loading history from focusUseCase, replaces the record list, then rebuilds
 * titleMap from it; the range overload of syncUIList returns a grouping without touching state.
 */
package com.prileza.check.list.page.focus

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import app.check.FocusUseCase
import app.check.FocusSummaryStore as SyncUseCase
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.sortTime

class FocusSummaryViewModel(
    private val focusUseCase: FocusUseCase,
    private val syncUseCase: SyncUseCase
) : ViewModel() {

    val timeRangeType = mutableStateOf(TimeRangeType.Week)

    val focusRecordList = mutableStateListOf<FocusRecordEntity>()

    val titleMap = mutableStateMapOf<String, List<FocusRecordEntity>>()

    suspend fun fetchHistory() {
        val newList = focusUseCase.queryHistory()
        focusRecordList.clear()
        focusRecordList.addAll(newList)
        // titleMap is derived from focusRecordList, so it must be rebuilt after the list is
        // replaced.
        syncUIList()
    }

    fun syncUIList() {
        val showList = getTitleMap()
        // Clearing first drops titles absent from the new grouping.
        titleMap.clear()
        titleMap.putAll(showList)
    }

    // Groups records by title, optionally keeping only those whose sortTime lies within range
    fun getTitleMap(range: Pair<Long, Long>? = null): Map<String, List<FocusRecordEntity>> {
        val showList = focusRecordList.filter {
            // A null sortTime counts as 0L and both bounds are inclusive, so range 100 to 200
            // keeps 200 but drops a null-time record.
            if (range != null) ((it.sortTime ?: 0L) in range.first..range.second) else true
        }
        val newMap = mutableMapOf<String, MutableList<FocusRecordEntity>>()
        showList.forEach {
            // Records with a null title share a key with records whose title is empty.
            val key = it.title ?: ""
            if (!newMap.containsKey(key))
                newMap[key] = mutableListOf()
            val list = newMap[key] ?: mutableListOf()
            list.add(it)
        }
        return newMap
    }


    /** The records within range by title; the summary's rows group each title's records by day. */
    fun syncUIList(range: Pair<Long, Long>): Map<String, List<FocusRecordEntity>> = getTitleMap(range)
}
