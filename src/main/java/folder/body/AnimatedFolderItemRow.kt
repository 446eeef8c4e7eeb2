/*
 * Click, long-click, menu and drag-icon handlers for a folder row, which take everything they
 * touch as parameters and hold no state of their own. dispatchItemClick passes straight to
 * handleItemClick, which checks selection mode first and visibility second. Work that suspends,
 * such as the shake animation, showing the popup and scrolling, is launched in the caller's
 * coroutine scope, so these functions return before it finishes.
 */
package folder.body

import androidx.compose.runtime.State
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.ShakeBoxState
import app.list.base.cancelVibration
import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun dispatchItemClick(
    state: SelectableListState<IFolderModel>,
    model: IFolderModel,
    visible: Boolean,
    viewModel: IFolderViewModel,
    coroutineScope: CoroutineScope,
    selectedState: State<Boolean?>,
    shakeBoxState: ShakeBoxState,
) = handleItemClick(
    state, model, visible, viewModel, coroutineScope, selectedState, shakeBoxState,
)

// In selection mode a click toggles the item; otherwise a visible folder is opened and a hidden one shakes.
internal fun handleItemClick(
    state: SelectableListState<IFolderModel>,
    model: IFolderModel,
    visible: Boolean,
    viewModel: IFolderViewModel,
    coroutineScope: CoroutineScope,
    selectedState: State<Boolean?>,
    shakeBoxState: ShakeBoxState,
) {
    if (state.selectionActive.value) {
        // Comparing with true treats a null selected state as unselected, so in that case the
        // click selects the item.
        val isSelected = selectedState.value == true
        if (isSelected) state.deselect(model) else state.select(model)
    } else if (visible) {
        viewModel.selectFolder(model.id)
    } else {
        coroutineScope.launch { shakeBoxState.startShakeAnimation() }
    }
}

internal fun openRenameDialog(dialogState: FolderDialogState, model: IFolderModel) {
    dialogState.showRenameDialog(model)
}

internal fun openFolderMenu(
    coroutineScope: CoroutineScope,
    positionSourceState: PositionSourceState,
) {
    // Any running vibration is cancelled before the popup is launched.
    cancelVibration()
    coroutineScope.launch { positionSourceState.show() }
}

internal fun scrollToFolder(
    isReorderable: Boolean,
    coroutineScope: CoroutineScope,
    viewModel: IFolderViewModel,
    index: Int,
) {
    // Outside reorder mode this does nothing.
    if (isReorderable) {
        coroutineScope.launch {
            // The index is the row's position as captured when the row was built, and the scroll
            // request goes to the view model's shared list state.
            viewModel.lazyListState.requestScrollToItem(index)
        }
    }
}
