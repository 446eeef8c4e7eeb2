package app.note.search

import com.prileza.check.list.domain.room.po.FolderCategory
import com.prileza.check.list.domain.room.po.FolderEntity

/** The folder that stands for all notes. */
fun FolderEntity.isDefaultFolder(): Boolean = category == FolderCategory.Default.code
