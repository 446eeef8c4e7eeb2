package app.focus.sheet2

import app.check.FocusUseCase
import app.check.PlatformUseCase
import app.list.base.showToast
import app.util.CalendarUtils
import app.util.EntityHolder
import app.util.createStoreState
import com.prileza.check.list.domain.room.po.FocusTimeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Each property reads from store.state and writes through setPropertiesAsync.
 */
class ClockStorageHolder(
    private val scope: CoroutineScope,
    private val focusUseCase: FocusUseCase,
    private val platformUseCase: PlatformUseCase,
) {

    private val platformFlow = platformUseCase.platformFlow

    // 存储状态管理
    private val store = EntityHolder(
        scope,
        { ClockStoreState() },
        { focusUseCase.clockStoreEntityFlow.first() },
        { focusUseCase.setClockStoreEntity(it) },
    )

    // 各属性的存储状态
    val title = createStoreState(
        store,
        "title",
        { store.state.title },
        { store.setPropertiesAsync { title = it } }
    )
    val pomodoroState = createStoreState(
        store,
        "pomodoroState",
        { store.state.pomodoroState },
        { store.setPropertiesAsync { pomodoroState = it } }
    )
    val clockTabItem = createStoreState(
        store,
        "clockTabItem",
        { store.state.clockTab },
        { store.setPropertiesAsync { clockTab = it } }
    )
    val recordListType = createStoreState(
        store,
        "recordListType",
        { store.state.recordListType },
        { store.setPropertiesAsync { recordListType = it } }
    )
    val startTime = createStoreState(
        store,
        "startTime",
        { store.state.startTime },
        { store.setPropertiesAsync { startTime = it } }
    )
    private val pauseTime = createStoreState(
        store,
        "pauseTime",
        { store.state.pauseTime },
        { store.setPropertiesAsync { pauseTime = it } }
    )
    private val pauseDuration = createStoreState(
        store,
        "pauseDuration",
        { store.state.pauseDuration },
        { store.setPropertiesAsync { pauseDuration = it } }
    )
    private val timeline = createStoreState(
        store,
        "timeline",
        { store.state.timeline },
        { store.setPropertiesAsync { timeline = it } }
    )
    val clockState = createStoreState(
        store,
        "clockState",
        { store.state.clockState },
        { store.setPropertiesAsync { clockState = it } }
    )
    val selectedTime = createStoreState(
        store,
        "selectedTime",
        { store.state.selectedTime },
        { store.setPropertiesAsync { selectedTime = it } }
    )
    val selectedRestTime = createStoreState(
        store,
        "selectedRestTime",
        { store.state.selectedRestTime },
        { store.setPropertiesAsync { selectedRestTime = it } }
    )
    val continuity = createStoreState(
        store,
        "continuity",
        { store.state.continuity },
        { store.setPropertiesAsync { continuity = it } }
    )

    val plannedDuration: Long
        get() {
            // Any phase other than Counting uses the rest length.
            val time = if (pomodoroState.value == PomodoroPhase.Counting) selectedTime.value else selectedRestTime.value
            // Minutes to milliseconds, e.g. 25 gives 1500000.
            return time * 60 * 1000L
        }

    val remainingTime: Long get() {
        val current = CalendarUtils.nowMillis()
        // Subtracts pauses so elapsed time freezes while paused; the open pause (now minus
        // pauseTime) is not yet in pauseDuration. Example: start 0, pauseDuration 60000, pauseTime
        // 300000, now 360000 gives 360000 - 0 - 120000 = 240000.
        val actualElapsed = current - startTime.value - if (clockState.value == ClockState.Pause)
            pauseDuration.value + (current - pauseTime.value)
        else
            pauseDuration.value
        return plannedDuration - actualElapsed
    }

    val elapsedTime: Long get() {
        val current = CalendarUtils.nowMillis()
        return current - startTime.value - if (clockState.value == ClockState.Pause)
            pauseDuration.value + (current - pauseTime.value)
        else
            pauseDuration.value
    }

    fun startCounting() {
        pomodoroState.value = PomodoroPhase.Counting
        restartSession()
    }

    fun startResting() {
        pomodoroState.value = PomodoroPhase.Resting
        restartSession()
    }

    fun restartSession() {
        clockState.value = ClockState.Counting
        startTime.value = CalendarUtils.nowMillis()
        pauseDuration.value = 0L
        timeline.value = emptyList()
        // Only focus phases get a starting timeline entry, so rest sessions begin with an empty
        // timeline.
        if (pomodoroState.value == PomodoroPhase.Counting) {
            appendTimelineRecord(clockState.value, startTime.value)
        }
    }

    fun stopSession() {
        clockState.value = ClockState.Stop
        appendTimelineRecord(clockState.value, CalendarUtils.nowMillis())
    }

    fun appendTimelineRecord(state: ClockState, time: Long) {
        // A new list is assigned so the change goes through the store setter; mutating in place
        // would bypass it.
        val current = timeline.value.toMutableList()
        current += FocusTimeState(state, time)
        timeline.value = current
    }

    fun togglePause() {
        if (clockState.value == ClockState.Pause) {
            val currentTimeMillis = CalendarUtils.nowMillis()
            clockState.value = ClockState.Counting
            // pauseTime must still hold the pause start here, so the closed pause is added before
            // the resume is recorded.
            pauseDuration.value += (currentTimeMillis - pauseTime.value)
            appendTimelineRecord(clockState.value, currentTimeMillis)
        } else if (clockState.value == ClockState.Counting) {
            clockState.value = ClockState.Pause
            pauseTime.value = CalendarUtils.nowMillis()
            appendTimelineRecord(clockState.value, pauseTime.value)
        }
    }


    suspend fun saveRecord() {
        val currentTab = clockTabItem.value
        // 番茄钟逻辑
        val duration = plannedDuration
        val actualDuration = elapsedTime
        val actualTimeDuration = if (currentTab == ClockTab.Pomodoro) {
            // Pomodoro records never exceed the planned length; other tabs keep the full elapsed
            // time.
            if (actualDuration > duration) duration else actualDuration
        } else elapsedTime

        val endTime = if (currentTab == ClockTab.Pomodoro) {
            if (actualDuration > duration)
                // On overrun the end is where the planned time ran out, not now. Example: start 0,
                // pauseDuration 120000, planned 1500000 gives end 1620000.
                startTime.value + pauseDuration.value + duration
            else
                CalendarUtils.nowMillis()
        } else {
            CalendarUtils.nowMillis()
        }
        focusUseCase.createFocusRecord(
            title.value.trim(),
            currentTab.typeCode,
            actualTimeDuration,
            startTime.value,
            endTime,
            timeline.value,
        )
    }

    suspend fun resetState() {
        store.fetchEntity()
    }

    // 调试用：将计时起点前移
    suspend fun handleSevenTap() {
        // Shifting only happens when the first platformFlow value is true; otherwise a toast is
        // shown.
        if (platformFlow.first()) {
            if (clockTabItem.value == ClockTab.Pomodoro) {
                if (clockState.value.isRunning) {
                    val minuteDuration = plannedDuration
                    val suspendDuration = pauseDuration.value
                    // Moves start so remainingTime is 5000 ms: planned - (now - start -
                    // pauseDuration) = 5000.
                    val totalDuration = CalendarUtils.nowMillis() - (minuteDuration - 5000) - suspendDuration
                    startTime.value = totalDuration
                }
            } else if (clockTabItem.value == ClockTab.CountUp) {
                val suspendDuration = pauseDuration.value
                // Moves start back by 10 minutes plus the accumulated pause, so elapsedTime grows
                // by that total.
                startTime.value = startTime.value - 10 * 60 * 1000 - suspendDuration
            }
        } else {
            showToast("不积跬步无以至千里～")
        }
    }



}
