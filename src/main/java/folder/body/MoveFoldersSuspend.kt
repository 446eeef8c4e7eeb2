/*
 * Moves the currently selected folders, using a separate selection state for the move and a
 * confirm dialog.
 */
package folder.body

import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.model.IFolderModel

/**
 * 移动文件夹
 */
suspend fun MoveFoldersSuspend(
    folderViewModel: IFolderViewModel,
    selectionState: SelectableListState<IFolderModel>,
    moveSelection: SelectableListState<IFolderModel>,
    confirmState: CommonConfirmDialogState,
) {
    // toList copies the selection, so later selection changes don't alter what is moved.
    val selectedItems = selectionState.selectedItems.toList()
    moveFolders(
        folderViewModel,
        selectedItems,
        moveSelection,
        confirmState,
    )
}
