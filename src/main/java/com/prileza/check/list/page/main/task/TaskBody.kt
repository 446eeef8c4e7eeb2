/*
 * Builds the Task tab as a Box: a header row, a body chosen by the view setting, and the sheets
 * and dialogs drawn over them. State sits in TaskViewModel and TaskUseCase. Two LaunchedEffects
 * turn state changes into work: one passes a located task on to taskListResultState, and the other
 * runs startAddTask for each new createTaskEvent value. The create sheet's file list is edited by
 * both the image picker and the image row. The card view's popup and folder sheet only compose
 * while that view is chosen.
 */
package com.prileza.check.list.page.main.task

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.check.SettingUseCase
import app.check.TaskUseCase
import app.task.sheet.TaskCardBody
import app.task.sheet.TaskFourBody
import app.task.sheet.TaskListBody
import app.list.base.SelectableListState
import com.prileza.check.list.base.commonSetTextDialog
import app.task.sheet.SaveTaskSuspend
import app.task.sheet.TaskDetailDialog
import app.list.base.ImagePickerState
import app.list.base.SelectFolderActionSheetState
import app.util.CalendarUtils
import app.util.rememberCommonPicker
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.page.folder.task.TaskFolderViewModel
import folder.body.FolderCreateActionSheet
import folder.body.FolderDialogState
import com.prileza.check.list.domain.room.po.TaskEntity
import sheet.CalendarTimePickerActionSheet
import sheet.TaskCreateActionSheet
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
    // The effect is keyed on the located task. Clearing it reruns the effect with null, which the
    // check skips, and leaves the key free to change when the same task is located again.
    LaunchedEffect(locatedTask) {
        if (locatedTask != null) {
            viewModel.taskListResultState.value = ValueBox.Present(locatedTask)
            taskUseCase.selectedTaskState.value = null
        }
    }
    // Each request of the create sheet (the add button, the task widget's add) opens it once.
    val createEvent = viewModel.createTaskEvent.value
    // The key is a timestamp. Its starting 0L means no request, so a first composition opens
    // nothing, and each new time starts the sheet with the default priority.
    LaunchedEffect(createEvent) {
        if (createEvent > 0L) startAddTask(TaskEntity.Priority.NotEmergentNotImportant, viewModel)
    }
    val sheetState = viewModel.taskSheetState
    val folderSheetState = remember { SelectFolderActionSheetState() }
    // The card view's dialog that names a new folder or renames one.
    val folderCreateState = remember { FolderDialogState() }
    // Each file the picker returns is turned into a sheet attachment inside a coroutine and
    // appended in the order given.
    val imagePicker = rememberCommonPicker(viewModel.commonConfirmDialogState) { readers ->
        scope.launch { readers.forEach { sheetState.files.add(sheetState.attachFile(it)) } }
    }
    // Holds sheetState.files itself, so moves and removals edit the list the sheet shows. A move
    // from 0 to 2 on [a, b, c] removes a, leaving [b, c], then inserts it at 2, giving [b, c, a].
    val imageRowState = remember {
        ImagePickerState(
            images = sheetState.files,
            onAdd = { imagePicker.launch(it) },
            onMove = { from, to -> sheetState.files.add(to, sheetState.files.removeAt(from)) },
            onRemove = { sheetState.files.remove(it) },
        )
    }
    val detailState = viewModel.taskDetailState
    // The lambda reads currentFolder at each call, so the selection follows the folder shown; with
    // no folder it gives an empty list.
    val selectState = remember { SelectableListState { viewModel.currentFolder?.getTaskEntities().orEmpty() } }
    // The body the tab's view setting chooses.
    val viewTypeState = koinInject<SettingUseCase>().taskViewTypeState
    // An index into TaskViewTypes: 2 shows cards, 1 shows the quadrants, and any other value shows
    // the list.
    val viewType = viewTypeState.current
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(viewModel.currentFolder?.getEmojiTitle() ?: "", Modifier.weight(1f))
            // The button of the view already shown is disabled.
            TaskViewTypes.forEachIndexed { index, label ->
                TextButton(onClick = { viewTypeState.current = index }, enabled = viewType != index) { Text(label) }
            }
            TextButton(onClick = onTaskFolder) { Text("文件夹") }
            // Writes the current time, so the effect above opens the sheet.
            TextButton(onClick = { viewModel.createTaskEvent.value = CalendarUtils.nowMillis() }) { Text("新建") }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when (viewType) {
                2 -> TaskCardBody(folderCreateState)
                // Quadrant adds call startAddTask directly with that quadrant's priority instead
                // of going through createTaskEvent.
                1 -> TaskFourBody(
                    onAdd = { priority -> scope.launch { startAddTask(priority, viewModel) } },
                    onPriority = { task, priority -> scope.launch { viewModel.setTaskPriority(task, priority) } },
                    onEdit = { task -> scope.launch { viewModel.editTask(task) } },
                    onDetail = { task -> detailState.showTask(task) },
                    onChecked = { task -> scope.launch { SaveTaskSuspend(taskUseCase, task)() } },
                )
                else -> TaskListBody(
                    selectState,
                    onAdd = { viewModel.createTaskEvent.value = CalendarUtils.nowMillis() },
                    onEdit = { task -> scope.launch { viewModel.editTask(task) } },
                    onDetail = { task -> detailState.showTask(task) },
                    onChecked = { task -> scope.launch { SaveTaskSuspend(taskUseCase, task)() } },
                )
            }
        }
    }
    // Confirming hides the dialog and, when a task is selected, opens it for editing.
    TaskDetailDialog(detailState) {
        val task = detailState.selectedTask.value
        detailState.visible.value = false
        if (task != null) scope.launch { viewModel.editTask(task) }
    }
    TaskCreateActionSheet(
        sheetState, imagePicker, imageRowState, viewModel.exitDialogState, folderSheetState,
        viewModel.calendarTimePickerState,
    )
    CalendarTimePickerActionSheet(viewModel.calendarTimePickerState, viewModel.commonConfirmDialogState)
    // folderCreateState is remembered outside this branch, so it survives switching views.
    if (viewType == 2) {
        positionPopup(viewModel.popupState)
        FolderCreateActionSheet(viewModel = koinViewModel<TaskFolderViewModel>(), state = folderCreateState, afterRename = {})
    }
    CommonConfirmDialog(viewModel.commonConfirmDialogState)
    commonSetTextDialog(viewModel.setTextState)
    }
}

/** The Task tab's views, in the order of the view setting's values. */
private val TaskViewTypes = listOf("列表", "四象限", "卡片")
