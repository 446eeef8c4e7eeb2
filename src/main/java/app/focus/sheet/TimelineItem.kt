/*
 * Pairs a clock state with time and duration labels under a generated id.
 */
package app.focus.sheet

import app.focus.sheet2.ClockState
import app.util.generateUniqueName

data class TimelineItem(
  val id: String = generateUniqueName(),
  val clockState: ClockState,
  val timeLabel: String,
  val durationLabel: String
)
