/*
 * Emits true to the position source, then has the view model set the folder's flag to the inverse
 * of enabled, so true becomes false.
 */
package folder.body

import com.prileza.check.list.domain.model.IFolderModel
import app.list.base.PositionSourceState

class FolderItemToggleCoroutine(
    private val positionSourceState: PositionSourceState,
    private val viewModel: IFolderViewModel,
    private val enabled: Boolean,
    private val model: IFolderModel,
) {
    suspend fun run() {
        positionSourceState.emit(true)
        viewModel.updateFolderFlag(!enabled, model.folderEntity)
    }
}
