package app.list.base

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.pager.PagerState as PagerScrollState
import com.prileza.check.list.domain.room.po.FileEntity

class FileListState {
    val listState = mutableStateOf<PagerScrollState?>(null)
    val files = mutableStateListOf<FileEntity>()

    /**
     * The list is replaced before scrolling so the target page exists. Without an attached
     * listState, only the files change.
     */
    suspend fun replaceFilesAndScroll(page: Int, newFiles: List<FileEntity>) {
        files.clear()
        files.addAll(newFiles)
        listState.value?.apply {
            scrollToPage(page)
        }
    }
}
