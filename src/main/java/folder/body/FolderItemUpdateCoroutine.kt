/*
 * Removes one folder from the list selection and then emits true to the position source, in that
 * order, within a single suspend run call.
 */
package folder.body

import com.prileza.check.list.domain.model.IFolderModel
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

class FolderItemUpdateCoroutine(
    private val selectableState: SelectableListState<IFolderModel>,
    private val model: IFolderModel,
    private val positionSourceState: PositionSourceState,
) {
    suspend fun run() {
        // Passing false deselects this model before emit runs.
        selectableState.select(model, false)
        positionSourceState.emit(true)
    }
}
