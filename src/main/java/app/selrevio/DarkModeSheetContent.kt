/*
 * Builds a two-row settings sheet with a follow-system switch and a manual dark-mode switch,
 * separated by a one-pixel line. Both rows read StoreState values from the view model and write
 * changes back by launching update calls in the coroutine scope passed in. The follow-system state
 * is shared: its row writes it, and the dark-mode row reads it to decide whether its own switch is
 * enabled.
 */
package app.selrevio

import androidx.compose.runtime.Composable
import app.setting.SettingItemRow
import app.util.StoreState
import com.prileza.check.list.base.CommonSwitch
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.general.color.ColorConfigViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DarkModeSheetContent(
    private val viewModel: ColorConfigViewModel,
    private val scope: CoroutineScope,
) {

    @Composable
    fun Content() {
        // The same StoreState instance goes to both rows, so a write from the first row is what
        // the second row's enable check reads.
        val followSystemState =
            viewModel.followSystemState
        SettingItemRow(
            title = "跟随系统",
            showArrow = false,
            trailing = {
                val followSystemItemContent = FollowSystemItemContent(followSystemState, scope)
                followSystemItemContent.Content()
            }
        )
        OnePixelLine()
        val darkModeState = viewModel.darkModeState
        SettingItemRow(
            title = "深色模式",
            showArrow = false,
            trailing = {
                val darkModeItemContent =
                    DarkModeItemContent(followSystemState, darkModeState, scope)
                darkModeItemContent.Content()
            }
        )

    }

    class DarkModeItemContent(
        private val followSystemState: StoreState<Boolean>,
        private val darkModeState: StoreState<Boolean>,
        private val scope: CoroutineScope,
    ) {

        @Composable
        fun Content() {
            // Dark mode can only be toggled manually when not following the system
            val enableState = !followSystemState.current
            // The first argument is the enabled flag. While following the system, the switch is
            // disabled but still shows the stored dark-mode value.
            CommonSwitch(
                enableState,
                darkModeState.current,
            ) {
                setStateAsync(scope, darkModeState, it)
            }
        }

        private fun setStateAsync(
            scope: CoroutineScope,
            darkModeState: StoreState<Boolean>,
            checked: Boolean,
        ) {
            // The switch callback is a plain lambda, so the write runs in a coroutine launched in
            // the sheet's scope rather than inline.
            scope.launch {
                darkModeState.update(checked)
            }
        }
    }

    class FollowSystemItemContent(
        private val followSystemState: StoreState<Boolean>,
        private val scope: CoroutineScope,
    ) {
        @Composable
        fun Content() {
            CommonSwitch(
                checked = followSystemState.current,
            ) {
                setStateAsync(scope, followSystemState, it)
            }
        }

        private fun setStateAsync(
            scope: CoroutineScope,
            followSystemState: StoreState<Boolean>,
            followSystem: Boolean,
        ) {
            scope.launch {
                // Only the follow-system value changes here. The stored dark-mode value is kept,
                // and it becomes editable again once this is false.
                followSystemState.update(followSystem)
            }
        }
    }

}
