package app.list.base

import check.CheckViewModel
import com.prileza.check.list.domain.room.po.FileEntity

suspend fun NotExistImageRefreshEffect(
    viewModel: CheckViewModel,
    file: FileEntity
) {
    // Refreshes by file path only; other FileEntity fields are not passed.
    with(viewModel) {
        refresh(file.path)
    }
}
