/*
 * Handles one folder item's action: it emits true to the position source, then starts moveFolders
 * on the given scope with a one-element list holding this model, plus the selection and
 * confirm-dialog states.
 */
package folder.body

import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

class FolderItemActionCoroutine(
    private val positionSourceState: PositionSourceState,
    private val scope: CoroutineScope,
    private val viewModel: IFolderViewModel,
    private val model: IFolderModel,
    private val selectedState: SelectableListState<IFolderModel>,
    private val confirmState: CommonConfirmDialogState,
) {
    suspend fun run() {
        positionSourceState.emit(true)
        // Launching here instead of calling moveFolders directly lets run return right after the
        // emit, without waiting for moveFolders to finish.
        scope.launch {
            moveFolders(
                viewModel,
                folderList = listOf(model),
                selectableListState = selectedState,
                confirmState = confirmState
            )
        }
    }
}
