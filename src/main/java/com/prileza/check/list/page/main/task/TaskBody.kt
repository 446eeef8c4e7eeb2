package com.prileza.check.list.page.main.task

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.check.TaskUseCase
import app.list.base.SelectableListState
import app.task.sheet.SaveTaskSuspend
import app.task.sheet.TaskListBody
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * The Task tab of the main page: the tasks of the folder shown. A tap or a double tap hands the
 * task to onTaskClick; the add button asks for the create sheet through createTaskEvent.
 */
@Composable
fun TaskBody(onTaskClick: (TaskEntity) -> Unit) {
    val viewModel = koinViewModel<TaskViewModel>()
    val taskUseCase = koinInject<TaskUseCase>()
    val scope = rememberCoroutineScope()
    val selectedState = remember {
        SelectableListState { viewModel.currentFolder?.getTaskEntities() ?: emptyList() }
    }
    // A task located through TaskUseCase.locateTask is handed to the list, then cleared, so
    // locating the same task again shows it again.
    val locatedTask = taskUseCase.selectedTaskState.value
    LaunchedEffect(locatedTask) {
        if (locatedTask != null) {
            viewModel.taskListResultState.value = ValueBox.Present(locatedTask)
            taskUseCase.selectedTaskState.value = null
        }
    }
    TaskListBody(
        state = selectedState,
        onAdd = { viewModel.createTaskEvent.value = CalendarUtils.nowMillis() },
        onEdit = onTaskClick,
        onDetail = onTaskClick,
        onChecked = { task -> scope.launch { SaveTaskSuspend(taskUseCase, task)() } },
    )
}
