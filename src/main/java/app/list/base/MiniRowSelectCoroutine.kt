/*
 * Suspending helper that forwards index i and the files list to state.open unchanged.
 */
package app.list.base

import com.prileza.check.list.domain.room.po.FileEntity

// 在协程中将索引与文件列表交给状态处理
@Suppress("unused")
suspend fun miniRowSelectCoroutine(
    state: FileListState,
    i: Int,
    files: List<FileEntity>,
) {
    state.open(i, files)
}
