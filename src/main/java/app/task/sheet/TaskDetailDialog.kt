package app.task.sheet

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * The task [state] shows, read only: its content and description; closing hides it.
 */
@Composable
fun TaskDetailDialog(state: TaskDetailState) {
    val task = state.selectedTask.value
    if (!state.visible.value || task == null) return
    AlertDialog(
        onDismissRequest = { state.visible.value = false },
        confirmButton = {
            TextButton(onClick = { state.visible.value = false }) { Text("关闭") }
        },
        title = { Text(task.content.orEmpty()) },
        text = task.description?.let { { Text(it) } },
    )
}
