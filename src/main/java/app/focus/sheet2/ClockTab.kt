package app.focus.sheet2

import app.resources.Res
import app.resources.icClockClock
import app.resources.icClockHourglass
import app.resources.icClockMarkTime
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource

/**
 * The focus clock's modes; value is what a record stores as its countingType.
 */
@Serializable
enum class ClockTab(val value: Int, private val title: String) {
    Pomodoro(1, "番茄钟"),
    CountUp(2, "正计时"),
    MarkTime(3, "打点");

    fun label(): String = title

    /** The clock circle shows for the timers; marking time shows the record history. */
    val showsCircle: Boolean get() = this != MarkTime

    val icon: DrawableResource
        get() = when (this) {
            Pomodoro -> Res.drawable.icClockHourglass
            CountUp -> Res.drawable.icClockClock
            MarkTime -> Res.drawable.icClockMarkTime
        }
}
