/*
 * Holds every value one folder row needs, so a reorderable list item can draw the row by calling
 * FolderItemContent with its box scope and drag flag. FolderItemContent passes each stored value,
 * plus isDragging, to FolderItemRowInner unchanged, with itemSelectedState passed on as
 * selectableState.
 */
package folder.body

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.ReorderableLazyListState as ButtonStyles
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.list.base.cancelVibration

/**
 * Two selection states are kept, selectedState and itemSelectedState. Neither is read here; both
 * are only handed on to FolderItemRowInner.
 */
class FolderItemContentLambda(
    private val model: IFolderModel,
    private val selectedState: SelectableListState<IFolderModel>,
    private val popupState: PopupState,
    private val scope: CoroutineScope,
    private val viewModel: IFolderViewModel,
    private val itemSelectedState: SelectableListState<IFolderModel>,
    private val confirmState: CommonConfirmDialogState,
    private val dialogState: FolderDialogState,
    private val lazyItemScope: LazyItemScope,
    private val countState: State<Int>,
    private val enabled: Boolean,
    private val buttonStyles: ButtonStyles,
    private val count: Int,
) {
    @Composable
    fun FolderItemContent(reorderScope: BoxScope, isDragging: Boolean) {
        // The effect is keyed on isDragging, so it restarts each time dragging starts or ends.
        // cancelVibration runs only when the new value is true, at the start of a drag.
        LaunchedEffect(isDragging) {
            if (isDragging) cancelVibration()
        }
        FolderItemRowInner(
            model = model,
            selectedState = selectedState,
            popupState = popupState,
            scope = scope,
            viewModel = viewModel,
            selectableState = itemSelectedState,
            confirmState = confirmState,
            dialogState = dialogState,
            lazyItemScope = lazyItemScope,
            countState = countState,
            enabled = enabled,
            buttonStyles = buttonStyles,
            count = count,
            isDragging = isDragging
        )
    }
}
