package com.prileza.check.list.page.main.task

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import app.check.TaskUseCase
import app.task.sheet.SaveTaskSuspend
import app.util.CalendarUtils
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * The Task tab of the main page: the tasks of the folder shown, a row per task with its check box.
 * The add button asks for the create sheet through createTaskEvent; the folder button opens the
 * task folder page through onTaskFolder.
 */
@Composable
fun TaskBody(onTaskFolder: () -> Unit) {
    val viewModel = koinViewModel<TaskViewModel>()
    val taskUseCase = koinInject<TaskUseCase>()
    val scope = rememberCoroutineScope()
    // A task located through TaskUseCase.locateTask is handed to the list, then cleared, so
    // locating the same task again shows it again.
    val locatedTask = taskUseCase.selectedTaskState.value
    LaunchedEffect(locatedTask) {
        if (locatedTask != null) {
            viewModel.taskListResultState.value = ValueBox.Present(locatedTask)
            taskUseCase.selectedTaskState.value = null
        }
    }
    val tasks = viewModel.currentFolder?.getTaskEntities() ?: emptyList()
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(viewModel.currentFolder?.getEmojiTitle() ?: "", Modifier.weight(1f))
            TextButton(onClick = onTaskFolder) { Text("文件夹") }
            TextButton(onClick = { viewModel.createTaskEvent.value = CalendarUtils.nowMillis() }) { Text("新建") }
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            items(tasks, key = { it.id }) { task ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = task.checkedBool,
                        onCheckedChange = { scope.launch { SaveTaskSuspend(taskUseCase, task)() } },
                    )
                    Text(
                        task.content ?: "",
                        textDecoration = if (task.checkedBool) TextDecoration.LineThrough else null,
                    )
                }
            }
        }
    }
}
