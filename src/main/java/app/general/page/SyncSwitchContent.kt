/*
 * Draws the data sync switch with its checked value read from dataState. Each toggle launches a
 * coroutine in the supplied scope, and that coroutine runs SyncSwitchUpdateAction to write the
 * value into the view model's data sync state.
 */
package app.general.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.util.DataStoreState
import com.prileza.check.list.base.CommonSwitch
import com.prileza.check.list.page.general.GeneralViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncSwitchContent(
    private val dataState: DataStoreState<Boolean>,
    private val uiState: State<Boolean>,
    private val scope: CoroutineScope,
    private val model: GeneralViewModel,
) {
    @Composable
    fun content() {
        val checked = dataState.value
        // The enabled flag comes from uiState, not from the stored setting, so the two may
        // disagree.
        val enabled = uiState.value
        CommonSwitch(
            checked = checked,
            enabled = enabled,
            onCheckedChange = { updateSyncSetting(scope, model, it) },
        )
    }

    /**
     * This is called from onCheckedChange with the requested value, and the switch keeps showing
     * dataState until that state itself changes.
     */
    private fun updateSyncSetting(scope: CoroutineScope, model: GeneralViewModel, value: Boolean) {
        scope.launch {
            SyncSwitchUpdateAction(
                model = model,
                value = value,
            ).run()
        }
    }

}
