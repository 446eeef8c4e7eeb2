package app.list.base

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.prileza.check.list.domain.room.po.FileEntity

/**
 * The files a previewer pages through and the one it opened at.
 */
class FilePreviewerState {

    val fileEntities = mutableStateListOf<FileEntity>()

    val currentIndex = mutableStateOf(0)

    suspend fun open(index: Int, files: List<FileEntity>) {
        fileEntities.clear()
        fileEntities.addAll(files)
        currentIndex.value = index
    }
}
