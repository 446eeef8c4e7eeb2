package app.focus.sheet2

import kotlinx.serialization.Serializable

/**
 * The focus clock's modes; value is what a record stores as its countingType.
 */
@Serializable
enum class ClockTab(val value: Int, private val title: String) {
    Pomodoro(1, "番茄钟"),
    CountUp(2, "正计时"),
    MarkTime(3, "打点");

    fun label(): String = title
}
