/*
 * Shows the selected task in an alert dialog. Its chips act on the task through the injected task
 * and setting use cases and a coroutine scope that lives with the dialog.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import app.check.SettingUseCase
import app.check.TaskUseCase
import app.theme.Layout
import org.koin.compose.koinInject

/**
 * The task [state] shows: its content and description over the first-commit chips (priority,
 * time, edit, move to the recycle bin); closing hides it. [onEdit] opens the task's editor.
 */
@Composable
fun TaskDetailDialog(state: TaskDetailState, onEdit: () -> Unit = {}) {
    val task = state.selectedTask.value
    // Nothing is drawn while the dialog is hidden or no task is selected, so the scope and
    // injections below exist only while it shows.
    if (!state.visible.value || task == null) return
    // The scope is cancelled once the dialog leaves the composition, so work the chips launch
    // stops when the dialog hides.
    val scope = rememberCoroutineScope()
    val taskUseCase = koinInject<TaskUseCase>()
    val settingUseCase = koinInject<SettingUseCase>()
    // A tap outside and the close button both only set visible to false; selectedTask keeps its
    // task.
    AlertDialog(
        onDismissRequest = { state.visible.value = false },
        confirmButton = {
            TextButton(onClick = { state.visible.value = false }) { Text("关闭") }
        },
        title = { Text(task.content.orEmpty()) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(Layout.padding.small)) {
                task.description?.let { Text(it) }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(Layout.padding.small)) {
                    // TaskDetailChips returns content meant for a FlowRow scope, and it is invoked
                    // here with this row as that scope.
                    TaskDetailChips(onEdit, task, state, scope, taskUseCase, settingUseCase)(this)
                }
            }
        },
    )
}
