package folder.body

import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.model.IFolderModel

/**
 * Deletes the folders after the prompt is confirmed, then ends the selection. The folder's lists
 * go where the view model's deleteFolderModel puts them.
 */
suspend fun moveFolders(
    folderViewModel: IFolderViewModel,
    folderList: List<IFolderModel>,
    selectableListState: SelectableListState<IFolderModel>,
    confirmState: CommonConfirmDialogState,
) {
    if (folderList.isEmpty()) return
    val confirmed = confirmState.requestResult(
        message = "\uD83D\uDDD1 确定删除${folderList.size}个文件夹吗？",
        confirmText = "删除",
    )
    if (!confirmed) return
    folderViewModel.deleteFolderModel(folderList)
    selectableListState.exitSelection()
}
