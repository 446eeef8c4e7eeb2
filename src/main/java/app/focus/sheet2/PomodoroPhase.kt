package app.focus.sheet2

import kotlinx.serialization.Serializable

/**
 * A pomodoro session is either a focus phase or a rest phase.
 */
@Serializable
enum class PomodoroPhase {
    Counting,
    Resting,
}
