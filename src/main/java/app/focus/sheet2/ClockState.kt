package app.focus.sheet2

import kotlinx.serialization.Serializable

/**
 * The focus clock's state; a session is running while it is counting or paused.
 */
@Serializable
enum class ClockState {
    Counting,
    Pause,
    Stop;

    val isRunning: Boolean get() = this != Stop

    val isActive: Boolean get() = isRunning

    fun isEnabled(): Boolean = isRunning
}
