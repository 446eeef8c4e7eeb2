/*
 * Wraps MainTab in a class that holds its inputs. RenderContent passes in the items, the current
 * checked value and the stored selected name. A tab change writes that item's name into
 * selectedName. The settings callback starts a coroutine on scope.
 */
package app.mainpage

import androidx.compose.runtime.Composable
import com.prileza.check.list.page.main.MainTab
import com.prileza.check.list.page.main.MainTabItem as CheckItem
import app.list.base.PositionSourceState
import app.list.base.cancelVibration
import app.util.DataStoreState
import app.util.StoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BodyListContent(
    private val items: List<CheckItem>,
    private val checkedState: StoreState<Boolean>,
    private val selectedName: DataStoreState<String>,
    private val scope: CoroutineScope,
    private val dialogState: PositionSourceState
) {

    @Composable
    fun RenderContent() {
        MainTab(
            items = items,
            isSelected = checkedState.current,
            selectedTab = selectedName.value,
            onItemChanged = { emitItemName(selectedName, it) },
            onItemSetting = { launchImport(scope, dialogState) },
        )
    }

    private fun emitItemName(
        selectedName: DataStoreState<String>,
        item: CheckItem
    ) {
        selectedName.update(item.name)
    }

    private fun launchImport(
        scope: CoroutineScope,
        dialogState: PositionSourceState
    ) {
        // Launching on the held scope lets the click callback return at once; cancelVibration runs
        // before dialogState is shown.
        scope.launch {
            cancelVibration()
            dialogState.show()
        }
    }
}
