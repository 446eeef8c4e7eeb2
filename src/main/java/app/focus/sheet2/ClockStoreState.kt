package app.focus.sheet2

import com.prileza.check.list.domain.room.po.FocusTimeState
import com.prileza.check.list.page.main.focus.RecordListType
import kotlinx.serialization.Serializable

/**
 * The focus clock's state, stored per user as JSON so a running session survives a restart.
 * Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class ClockStoreState(
    var title: String = "",
    var pomodoroState: PomodoroPhase = PomodoroPhase.Counting,
    var clockTab: ClockTab = ClockTab.Pomodoro,
    var recordListType: RecordListType = RecordListType.List,
    var startTime: Long = 0L,
    var pauseTime: Long = 0L,
    var pauseDuration: Long = 0L,
    var timeline: List<FocusTimeState> = emptyList(),
    var clockState: ClockState = ClockState.Stop,
    var selectedTime: Int = 25,
    var selectedRestTime: Int = 5,
    var continuity: Boolean = false,
)
