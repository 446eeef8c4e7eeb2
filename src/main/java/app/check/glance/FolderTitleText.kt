/*
 * A composable callable object that shows the selected folder's emoji title on one dimmed line,
 * reading the shared folder state each time it composes.
 */
package app.check.glance

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.prileza.check.list.domain.model.TaskFolderModel

class FolderTitleText(private val folderState: MutableState<TaskFolderModel?>) : @Composable () -> Unit {
    @Composable
    override fun invoke() = renderTitle()

    @Composable
    private fun renderTitle() {
        // When no folder is selected, a fixed placeholder label is shown instead.
        Text(
            text = folderState.value?.getEmojiTitle() ?: "未选择",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
            maxLines = 1
        )
    }
}
