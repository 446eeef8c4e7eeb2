/*
 * Suspending helper that passes index i and files to state.open.
 */
package app.list.base

import com.prileza.check.list.domain.room.po.FileEntity

// 在协程中将索引与文件列表交给状态处理
suspend fun miniGridSelectCoroutine(
    state: FileListState,
    i: Int,
    files: List<FileEntity>,
) {
    state.open(i, files)
}
