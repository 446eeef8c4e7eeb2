/*
 * Draws a switch bound to a stored Boolean and saves each toggle through the view model's
 * editBackRestore in a coroutine. The switch shows only what checkedState reports, so a new
 * position appears once the store updates.
 */
package app.general.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.util.StoreState
import com.prileza.check.list.base.CommonSwitch
import com.prileza.check.list.page.general.GeneralViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GeneralSwitchContent(
    val checkedState: StoreState<Boolean>,
    val scope: CoroutineScope,
    val viewModel: GeneralViewModel,
) {

    @Composable
    fun SwitchContent() {
        val checked = checkedState.current
        // Keyed on scope and viewModel, so the callback stays the same object across
        // recompositions unless either one changes.
        val onChange = remember(scope, viewModel) {
            { it: Boolean ->
                GeneralSwitchContent.launchToggle(
                    scope,
                    viewModel,
                    it
                )
            }
        }
        CommonSwitch(
            checked = checked,
            onCheckedChange = onChange,
        )
    }

    companion object {
        /**
         * Launches without awaiting, so the toggle callback returns at once while the update runs
         * on the given scope.
         */
        private fun launchToggle(scope: CoroutineScope, viewModel: GeneralViewModel, it: Boolean) {
            scope.launch {
                viewModel.editBackRestore.update(it)
            }
        }
    }
}
