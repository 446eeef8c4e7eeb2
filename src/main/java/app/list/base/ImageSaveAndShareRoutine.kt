/*
 * Gets a file for the state's current draft id through the file use case and shares its path
 * through a chooser.
 */
package app.list.base

import app.check.FileUseCase
import app.detail.share.shareFileWithChooser
import app.theme.ExtraStore

internal object ImageSaveAndShareRoutine {
    suspend fun saveAndShare(
        state: FileEntityState,
        fileUseCase: FileUseCase, extra: ExtraStore,
    ) {
        try {
            // A null draft id or a null file throws into the catch, so nothing is shared.
            val draftId = state.fileEntity.value ?: throw RuntimeException()
            val file = fileUseCase.deleteFile(draftId) ?: throw RuntimeException()
            shareFileWithChooser(extra, file.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
