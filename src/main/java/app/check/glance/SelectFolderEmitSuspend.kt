/*
 * Emits null into the shared folder flow, which signals that no folder is chosen.
 */
package app.check.glance

import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.CoroutineScope

class SelectFolderEmitSuspend<T : IFolderModel>(
    private val state: SelectFolderActionSheetState<T>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        state.folderFlow.emit(null)
    }
}
