/*
 * Requests a download of the entity's path from the given FileDownloadState.
 */
package app.list.base

import app.check.FileDownloadState
import com.prileza.check.list.domain.room.po.FileEntity

suspend fun NotExistImageRefreshEffect(
    viewModel: FileDownloadState,
    file: FileEntity
) {
    with(viewModel) {
        downloadFile(file.path)
    }
}
