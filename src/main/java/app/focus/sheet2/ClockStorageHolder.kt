/*
 * Holds a focus timer's session state (phase, tab, start and pause times, timeline) in one stored
 * entity and derives timing from it. Each public or private state is bound to one field of that
 * entity; it reads from store.entity and writes back through setPropertiesAsync. restartSession
 * sets up a session, togglePause and stopSession fold pause intervals into pauseDuration and add
 * timeline entries, and saveRecord turns the result into a focus record. The timing getters read
 * the clock on every access, so two reads give different values.
 */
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

class ClockStorageHolder(
    private val scope: CoroutineScope,
    private val focusUseCase: FocusUseCase,
    private val platformUseCase: PlatformUseCase,
) {

    /**
     * Read only by handleSevenTap, which acts only when its first value is true.
     */
    private val platformFlow = platformUseCase.devModeFlow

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
        { store.entity.title },
        { store.setPropertiesAsync { title = it } }
    )
    val pomodoroState = createStoreState(
        store,
        "pomodoroState",
        { store.entity.pomodoroState },
        { store.setPropertiesAsync { pomodoroState = it } }
    )
    val clockTabItem = createStoreState(
        store,
        "clockTabItem",
        { store.entity.clockTab },
        { store.setPropertiesAsync { clockTab = it } }
    )
    val recordListType = createStoreState(
        store,
        "recordListType",
        { store.entity.recordListType },
        { store.setPropertiesAsync { recordListType = it } }
    )
    val startTime = createStoreState(
        store,
        "startTime",
        { store.entity.startTime },
        { store.setPropertiesAsync { startTime = it } }
    )
    /**
     * Time the current pause began; it is only meaningful while clockState is Pause.
     */
    private val pauseTime = createStoreState(
        store,
        "pauseTime",
        { store.entity.pauseTime },
        { store.setPropertiesAsync { pauseTime = it } }
    )
    /**
     * Total milliseconds spent paused in the current session, not counting a pause still in
     * progress; restartSession resets it to 0.
     */
    private val pauseDuration = createStoreState(
        store,
        "pauseDuration",
        { store.entity.pauseDuration },
        { store.setPropertiesAsync { pauseDuration = it } }
    )
    /**
     * Ordered state changes with their times, passed to createFocusRecord by saveRecord.
     */
    private val timeline = createStoreState(
        store,
        "timeline",
        { store.entity.timeline },
        { store.setPropertiesAsync { timeline = it } }
    )
    val clockState = createStoreState(
        store,
        "clockState",
        { store.entity.clockState },
        { store.setPropertiesAsync { clockState = it } }
    )
    val selectedTime = createStoreState(
        store,
        "selectedTime",
        { store.entity.selectedTime },
        { store.setPropertiesAsync { selectedTime = it } }
    )
    val selectedRestTime = createStoreState(
        store,
        "selectedRestTime",
        { store.entity.selectedRestTime },
        { store.setPropertiesAsync { selectedRestTime = it } }
    )
    val continuity = createStoreState(
        store,
        "continuity",
        { store.entity.continuity },
        { store.setPropertiesAsync { continuity = it } }
    )

    /**
     * The selected value is in minutes, so 25 gives 1,500,000 ms; any phase other than Counting
     * uses selectedRestTime.
     */
    val plannedDuration: Long
        get() {
            val time = if (pomodoroState.current == PomodoroPhase.Counting) selectedTime.current else selectedRestTime.current
            return time * 60 * 1000L
        }

    /**
     * Subtracts all pause time, including a pause still in progress, from the time since
     * startTime. For example, with start 0, now 600,000, 60,000 paused and 1,500,000 planned,
     * elapsed is 540,000 and the remaining time is 960,000. It goes negative once the plan is
     * overrun.
     */
    val remainingTime: Long get() {
        val current = CalendarUtils.nowMillis()
        val actualElapsed = current - startTime.current - if (clockState.current == ClockState.Pause)
            pauseDuration.current + (current - pauseTime.current)
        else
            pauseDuration.current
        return plannedDuration - actualElapsed
    }

    val elapsedTime: Long get() {
        val current = CalendarUtils.nowMillis()
        return current - startTime.current - if (clockState.current == ClockState.Pause)
            pauseDuration.current + (current - pauseTime.current)
        else
            pauseDuration.current
    }

    fun startCounting() {
        pomodoroState.current = PomodoroPhase.Counting
        restartSession()
    }

    fun startResting() {
        pomodoroState.current = PomodoroPhase.Resting
        restartSession()
    }

    /**
     * Only the Counting phase gets an opening timeline entry, so rest sessions start with an empty
     * timeline.
     */
    fun restartSession() {
        clockState.current = ClockState.Counting
        startTime.current = CalendarUtils.nowMillis()
        pauseDuration.current = 0L
        timeline.current = emptyList()
        if (pomodoroState.current == PomodoroPhase.Counting) {
            appendTimelineRecord(clockState.current, startTime.current)
        }
    }

    /**
     * An open pause is added to pauseDuration first, so the total covers the whole session before
     * the Stop entry.
     */
    fun stopSession() {
        val now = CalendarUtils.nowMillis()
        if (clockState.current == ClockState.Pause) {
            pauseDuration.current += (now - pauseTime.current)
        }
        clockState.current = ClockState.Stop
        appendTimelineRecord(clockState.current, now)
    }

    fun appendTimelineRecord(state: ClockState, time: Long) {
        // The list is rebuilt and reassigned so that the change goes through the state's setter.
        val current = timeline.current.toMutableList()
        current += FocusTimeState(state, time)
        timeline.current = current
    }

    /**
     * Only Pause and Counting switch; in any other state this does nothing.
     */
    fun togglePause() {
        if (clockState.current == ClockState.Pause) {
            val currentTimeMillis = CalendarUtils.nowMillis()
            clockState.current = ClockState.Counting
            pauseDuration.current += (currentTimeMillis - pauseTime.current)
            appendTimelineRecord(clockState.current, currentTimeMillis)
        } else if (clockState.current == ClockState.Counting) {
            clockState.current = ClockState.Pause
            pauseTime.current = CalendarUtils.nowMillis()
            appendTimelineRecord(clockState.current, pauseTime.current)
        }
    }


    suspend fun saveRecord() {
        val currentTab = clockTabItem.current
        // 番茄钟逻辑
        val duration = plannedDuration
        val actualDuration = elapsedTime
        // Pomodoro caps the duration at the plan: with 1,500,000 ms planned and 1,530,000 ms
        // elapsed, it records 1,500,000. CountUp records the full elapsed time.
        val actualTimeDuration = if (currentTab == ClockTab.Pomodoro) {
            if (actualDuration > duration) duration else actualDuration
        } else elapsedTime

        val endTime = if (currentTab == ClockTab.Pomodoro) {
            // On overrun, the end is set to the moment the plan ran out, rather than to now.
            if (actualDuration > duration)
                startTime.current + pauseDuration.current + duration
            else
                CalendarUtils.nowMillis()
        } else {
            CalendarUtils.nowMillis()
        }
        focusUseCase.createFocusRecord(
            title.current.trim(),
            currentTab.value,
            actualTimeDuration,
            startTime.current,
            endTime,
            timeline.current,
        )
    }

    suspend fun resetState() {
        // Delegates to the store, whose loader is clockStoreEntityFlow.first().
        store.fetchEntity()
    }

    // 调试用：将计时起点前移
    suspend fun handleSevenTap() {
        if (platformFlow.first()) {
            if (clockTabItem.current == ClockTab.Pomodoro) {
                if (clockState.current.isRunning) {
                    val minuteDuration = plannedDuration
                    val suspendDuration = pauseDuration.current
                    // Moves the start so that 5,000 ms remain. For example, with 1,500,000 ms
                    // planned, elapsedTime becomes 1,495,000.
                    val totalDuration = CalendarUtils.nowMillis() - (minuteDuration - 5000) - suspendDuration
                    startTime.current = totalDuration
                }
            } else if (clockTabItem.current == ClockTab.CountUp) {
                val suspendDuration = pauseDuration.current
                // Moves startTime back by 600,000 ms plus pauseDuration, so elapsedTime grows by
                // that amount.
                startTime.current = startTime.current - 10 * 60 * 1000 - suspendDuration
            }
        } else {
            showToast("不积跬步无以至千里～")
        }
    }



}
