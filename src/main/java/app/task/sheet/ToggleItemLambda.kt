/*
 * Renders one folder card through TaskCardFolderItem and wires its click so that it shows the
 * popup from the given coroutine scope.
 */
package app.task.sheet

import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.list.base.PositionSourceState
import com.prileza.check.list.domain.model.TaskFolderModel
import folder.body.FolderDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleItemLambda(
    private val width: Dp,
    private val folder: TaskFolderModel,
    private val dialogState: FolderDialogState,
    private val scope: CoroutineScope,
    private val popupState: PositionSourceState,
) {
    @Composable
    fun ToggleContent(dismissListener: Boolean) {
        // The lambda is remembered against scope and popupState only, so a change of width, folder
        // or dialogState alone keeps the same click lambda.
        val onClick = remember(scope, popupState) { { launchDismissWait() } }
        TaskCardFolderItem(width, folder, dialogState, onClick)
    }

    fun launchDismissWait() {
        scope.launch {
            popupState.show()
        }
    }
}
