/*
 * Builds the pomodoro settings list: a work-duration row, a break-duration row and a repeat row,
 * each followed by a one-pixel divider. Tapping either duration row launches a picker effect on
 * the supplied scope. Both rows share one picker state but write to separate stored values.
 */
package app.focus.sheet2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.setting.SettingItemRow
import app.util.StoreState

class PomodoroSettingContent(
    val scope: CoroutineScope,
    val state: PomodoroTimePickerState,
    val workMinutes: StoreState<Int>,
    val breakMinutes: StoreState<Int>,
    val repeat: StoreState<Boolean>,
) {

    @Composable
    fun SettingContent() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingItemRow(
                title = "计时时长",
                trailing = { PomodoroMinutesLabel(workMinutes).Content() },
                onClick = {
                    scope.launch { PomodoroDurationPickerEffect(state, workMinutes)() }
                },
            )

            OnePixelLine()

            SettingItemRow(
                title = "休息时长",
                trailing = { PomodoroMinutesLabelAlt(breakMinutes).Content() },
                onClick = {
                    scope.launch { PomodoroBreakDurationPickerEffect(state, breakMinutes)() }
                },
            )

            OnePixelLine()

            SettingItemRow(
                title = "连续计时",
                showArrow = false,
                trailing = { PomodoroSwitchToggle(repeat).Content() },
                below = { FocusSheetLambda1.renderText() },
            )

            OnePixelLine()
        }
    }

}
