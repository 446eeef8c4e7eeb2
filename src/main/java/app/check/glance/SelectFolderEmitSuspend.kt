package app.check.glance

import kotlinx.coroutines.CoroutineScope

class SelectFolderEmitSuspend(
    private val state: SelectFolderActionSheetState,
) {
    /**
     * Sends null on the folder channel rather than a folder model.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        state.folderChannel.emit(null)
    }
}
