/*
 * Reorders folders by passing the dragged item's and drop target's lazy-list indices to the view
 * model.
 */
package folder.body

import androidx.compose.foundation.lazy.LazyListItemInfo as ReorderPosition

/**
 * 排序文件夹
 */
suspend fun ReorderMoveSuspend(
    folderViewModel: IFolderViewModel,
    from: ReorderPosition,
    to: ReorderPosition,
) {
    val fromIndex = from.index
    val toIndex = to.index
    folderViewModel.moveFolder(fromIndex, toIndex)
}
