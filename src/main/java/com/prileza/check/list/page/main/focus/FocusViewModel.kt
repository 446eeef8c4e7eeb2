package com.prileza.check.list.page.main.focus

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.check.DraftImageItem
import app.focus.sheet.FocusCreateState
import app.focus.sheet2.ClockState
import app.list.base.SelectableListState
import kotlinx.coroutines.flow.MutableSharedFlow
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
import kotlinx.coroutines.flow.map
import app.list.base.FileListState
import app.list.base.PopupState
import app.check.FocusSummaryStore
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import signal.RefreshSignal
import com.prileza.check.list.base.startMillisOf
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import kotlinx.datetime.toLocalDateTime
import page.history.HistoryItem
import page.history.buildHistoryItems

class FocusViewModel(
    private val focusRecordRepo: FocusRecordRepo,
    private val userRepository: UserRepository,
    private val focusUseCase: FocusUseCase,
    platformUseCase: PlatformUseCase,
) : ViewModel(), KoinComponent {

    private val syncUseCase: FocusSummaryStore by inject()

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
        historyItems.clear()
        historyItems.addAll(buildHistoryItems(recordList) { it.startTime })
        recordsByDate.clear()
        recordsByDate.putAll(recordList.groupBy { startOfDay(it.startTime ?: 0L) })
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

    /** The records of the history list, which can be selected for deletion. */
    val historyState = SelectableListState { recordList }

    val focusType get() = clockStorage.clockTabItem
    val clockState get() = clockStorage.clockState
    val pomodoroState get() = clockStorage.pomodoroState
    val focusTitle get() = clockStorage.title

    val showTitleEditor = mutableStateOf(false)
    val showTimeEditor = mutableStateOf(false)

    /** The time the clock circle shows, repeated by the full-screen clock. */
    val displayTime = mutableStateOf("")

    /** Whether the screen is kept on while the clock runs. */
    private val keepScreenOn = mutableStateOf(false)

    /** The main page's tab that shows the clock's sheets. */
    val currentRoute = "Clock"

    private val refreshFlow = MutableSharedFlow<Unit?>()

    fun getTitleState() = clockStorage.title
    fun getTitleFlow() = clockStorage.pomodoroState
    fun getStartedState() = clockStorage.clockTabItem
    fun getPhaseState() = clockStorage.clockState
    fun getClockFlow() = clockStorage.selectedTime
    fun getClockValue() = this
    fun getElapsedState(): MutableState<Boolean> = keepScreenOn
    fun getTabState(): MutableState<Boolean> = showTitleEditor
    fun getRefreshFlow() = refreshFlow

    fun toggleEditor() {
        keepScreenOn.value = !keepScreenOn.value
    }

    suspend fun loadStartTrigger() {
        init()
    }

    suspend fun startFocus() = start()
    suspend fun stopTimer() = stop()
    fun startCounting() = clockStorage.startCounting()
    fun continueFocus() = clockStorage.startCounting()
    fun startResting() = clockStorage.startResting()
    fun togglePause() = clockStorage.togglePause()
    fun pauseFocus() = clockStorage.togglePause()
    fun resumeFocus() = clockStorage.startCounting()
    fun duration(): Long = getFocusDuration()
    fun plannedDuration(): Long = clockStorage.plannedDuration
    fun remainingTime(): Long = clockStorage.remainingTime
    suspend fun awaitFinish() = clockStorage.handleSevenTap()

    fun workMinutesState() = clockStorage.selectedTime
    fun breakMinutesState() = clockStorage.selectedRestTime
    fun enabledState() = clockStorage.continuity
    fun titleState() = clockStorage.title

    /** Tags offered before any has been used; none are preset. */
    fun recommendTags(): List<String> = emptyList()

    /** The titles of earlier focus records. */
    suspend fun loadHistoryTags(): List<String> = focusUseCase.queryFocusTitle()

    /** The history list: a date label before each day's records, newest first. */
    val historyItems = mutableStateListOf<HistoryItem>()

    /** The records by the start of their day, for the history calendar. */
    val recordsByDate = mutableMapOf<Long, List<FocusRecordEntity>>()

    /** The day picked on the history calendar. */
    val calendarState = mutableStateOf(Clock.System.todayIn(TimeZone.currentSystemDefault()))

    val selectedRecord get() = markedRecord

    val fileListState = FileListState()

    val popupState = PopupState()

    /** Whether the history shows as a list or on the calendar. */
    val viewModeState get() = clockStorage.recordListType

    suspend fun loadHistory() = refresh()

    /** A signal for each change that the live sync announces. */
    fun dataFlow(): Flow<RefreshSignal> = syncUseCase.syncFlow().map { RefreshSignal }

    suspend fun reloadData() = loadHistory()

    /** The history holds every record at once, so there is no further page to load. */
    suspend fun loadMoreHistory() = loadHistory()

    suspend fun deleteRecords(list: List<FocusRecordEntity>) = deleteFocusRecordList(list)

    private fun startOfDay(millis: Long): Long {
        val zone = TimeZone.currentSystemDefault()
        return startMillisOf(kotlinx.datetime.Instant.fromEpochMilliseconds(millis).toLocalDateTime(zone).date, zone)
    }

    /** The user whose folder holds the drafts of a record added by hand. */
    fun draftDirFlow() = userRepository.userInfo.map { it?.userId.toString() }

    /**
     * Opens the create sheet and stores the record it returns, from the picked start to the picked
     * end; with one of them picked the record has no length.
     */
    suspend fun addFocusRecord(state: FocusCreateState) {
        val title = state.request() ?: return
        markedRecord.value = createFocusRecord(title, state.selectedStartTime.value, state.selectedEndTime.value, state.attachments)
    }

    /** The record added by hand that the history points out. */
    val currentFocusRecord get() = markedRecord

    val popupPositionState get() = popupState

    /** Stores a record added by hand; with one time picked it starts and ends then. */
    suspend fun createFocusRecord(title: String, startTime: Long?, endTime: Long?, images: List<DraftImageItem>): FocusRecordEntity {
        val start = startTime ?: endTime
        val end = endTime ?: startTime
        val record = focusUseCase.createFocusRecord(title.trim(), null, if (start != null && end != null) end - start else null, start, end, emptyList(), images.toList())
        loadHistory()
        return record
    }
}
