package app.list.base

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.pager.PagerScrollState
import app.pager.scrollToPage
import com.prileza.check.list.domain.room.po.FileEntity

class FileListState {
    val previewer = mutableStateOf<PagerScrollState?>(null)
    val fileEntities = mutableStateListOf<FileEntity>()

    /**
     * The list is replaced before scrolling so the target page exists. Without an attached
     * previewer, only the files change.
     */
    suspend fun open(index: Int, files: List<FileEntity>) {
        fileEntities.clear()
        fileEntities.addAll(files)
        previewer.value?.apply {
            scrollToPage(index)
        }
    }
}
