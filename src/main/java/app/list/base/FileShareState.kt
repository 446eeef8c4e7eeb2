package app.list.base

import androidx.compose.runtime.mutableStateOf
import com.prileza.check.list.domain.room.po.FileEntity

/**
 * The share sheet of a previewed image: whether it is up and the file it acts on.
 */
class FileShareState {
    val visible = mutableStateOf(false)
    val fileEntity = mutableStateOf<FileEntity?>(null)

    fun show(entity: FileEntity) {
        fileEntity.value = entity
        visible.value = true
    }
}

/** The routines that save and share the previewed image read it under this name. */
typealias FileEntityState = FileShareState
