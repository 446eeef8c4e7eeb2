/*
 * Binds a stored boolean to a switch that shows the current value. Each toggle writes the new
 * checked value straight back into the same store.
 */
package app.focus.sheet2

import androidx.compose.runtime.Composable
import app.util.StoreState
import com.prileza.check.list.base.CommonSwitch

class PomodoroSwitchToggle(
    private val state: StoreState<Boolean>,
) {
    @Composable
    fun Content() {
        // first parameter left at its default
        CommonSwitch(
            checked = state.current,
            onCheckedChange = { state.current = it },
        )
    }
}
