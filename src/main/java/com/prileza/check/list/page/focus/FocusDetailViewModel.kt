/*
 * Holds one focus record for a detail screen and offers actions on it. fetchFocusRecord has to run
 * first, because deleteRecord and getTimeline read the record it loads into Compose state. While
 * that record is null, they do nothing or return an empty list. deleteForever and resumeEntity act
 * on an entity passed to them instead.
 */
package com.prileza.check.list.page.focus

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.util.formatDate
import app.util.formatDuration
import app.util.isSameDay
import app.check.FocusUseCase
import app.check.PlatformUseCase
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.FocusSimpleContent
import com.prileza.check.list.domain.room.po.content
import app.focus.sheet.TimelineItem
import kotlinx.coroutines.flow.Flow

class FocusDetailViewModel(
    private val focusUseCase: FocusUseCase,
    private val platformUseCase: PlatformUseCase,
) : ViewModel() {

    val devModeFlow: Flow<Boolean> = platformUseCase.devModeFlow

    /**
     * Starts as null and is replaced by fetchFocusRecord; none of the delete or restore methods
     * here update it afterwards.
     */
    val focusRecordEntity: MutableState<FocusRecordEntity?> = mutableStateOf(null)

    suspend fun fetchFocusRecord(focusId: String) {
        focusRecordEntity.value = focusUseCase.getFocusRecordById(focusId)
    }

    /**
     * Sends the loaded record to removeFocusRecords, not to deleteListForever; if nothing is
     * loaded, no call is made.
     */
    suspend fun deleteRecord() {
        focusRecordEntity.value?.let {
            focusUseCase.removeFocusRecords(listOf(it))
        }
    }

    suspend fun deleteForever(entity: FocusRecordEntity) {
        focusUseCase.deleteListForever(listOf(entity))
    }

    suspend fun resumeEntity(entity: FocusRecordEntity) {
        focusUseCase.restoreFromTrash(listOf(entity))
    }

    /**
     * Builds one timeline item per pair of consecutive time states of the current record;
     * the start label omits the day when it falls on the record's start day.
     */
    fun getTimeline(): List<TimelineItem> {
        val record = focusRecordEntity.value ?: return listOf()
        val content = record.content ?: return listOf()
        if (content !is FocusSimpleContent) return listOf()
        val timeline = content.timeline
        if (timeline.isEmpty()) return listOf()
        val start = record.startTime ?: return listOf()
        val result = mutableListOf<TimelineItem>()
        for ((index, seg) in timeline.withIndex()) {
            // The last state has no successor, so it makes no item: states timed t0, t1, t2 give
            // two items, lasting t1-t0 and t2-t1.
            val next = if (index == timeline.lastIndex) null else timeline[index + 1]
            if (next == null) continue
            // A state without a time drops both pairs it belongs to, so a null in the middle
            // removes two items.
            val startTime = seg.time ?: continue
            val endTime = next.time ?: continue
            val duration = endTime - startTime
            // Compared with the record's start rather than the previous state, so every state
            // after the start day gets the day in its label.
            val timeLabel = startTime.formatDate(if (startTime.isSameDay(start)) "HH:mm" else "dd日 HH:mm")
            result += TimelineItem(clockState = seg.state, timeLabel = timeLabel, durationLabel = duration.formatDuration())
        }
        return result
    }

}
