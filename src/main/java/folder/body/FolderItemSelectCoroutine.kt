package folder.body

import com.prileza.check.list.domain.model.IFolderModel
import app.list.base.PositionSourceState

class FolderItemSelectCoroutine(
    private val dialogState: FolderDialogState,
    private val model: IFolderModel,
    private val positionSourceState: PositionSourceState,
) {
    suspend fun run() {
        // This is a suspend call, so emit runs only after it returns.
        dialogState.showRenameDialog(model)
        positionSourceState.emit(true)
    }
}
