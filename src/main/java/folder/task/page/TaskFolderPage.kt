/*
 * Shows the task folder screen by getting a TaskFolderViewModel from Koin and passing it, a fixed
 * title and onBack to the shared FolderBody.
 */
package folder.task.page

import androidx.compose.runtime.Composable
import com.prileza.check.list.page.folder.task.TaskFolderViewModel
import folder.body.FolderBody
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun TaskFolderPage(onBack: () -> Unit) {
    val viewModel = koinViewModel<TaskFolderViewModel>()
    FolderBody(title = "待办项文件夹", viewModel = viewModel, onBack = onBack)
}
