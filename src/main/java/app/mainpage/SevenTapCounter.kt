package app.mainpage

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import app.util.CalendarUtils

/**
 * 연속 7회 탭 감지 로직
 */
internal class SevenTapCounter {
    private val lastTapTime = mutableLongStateOf(0L)
    private val tapCount = mutableIntStateOf(0)

    fun registerTap(onSevenTap: () -> Unit) {
        val currentTime = CalendarUtils.nowMillis()
        // Taps more than a second apart start a new sequence
        if (currentTime - lastTapTime.longValue > 1000L) {
            tapCount.intValue = 0
        }

        tapCount.intValue += 1

        // Updated on every tap, so the one-second gap is measured between consecutive taps, not
        // from the first.
        lastTapTime.longValue = currentTime

        // Resetting after firing means seven more taps are needed to fire again.
        if (tapCount.intValue >= 7) {
            onSevenTap()
            tapCount.intValue = 0
        }

    }
}
