/*
 * Forwards the index and current file list to listState.open, suspending until it returns.
 */
package app.list.base

import com.prileza.check.list.domain.room.po.FileEntity

suspend fun FileGridPreloadEffect(
    listState: FileListState,
    indexes: Int,
    nowFileList: List<FileEntity>
) {
    listState.open(indexes, nowFileList)
}
