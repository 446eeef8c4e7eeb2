/*
 * Builds the add-task page body and registers it in the popup content map under "add_task_body".
 * It takes the shared TaskViewModel with its dialog, sheet and time-picker states, and keeps its
 * own folder sheet state. The view model's image list is wrapped in an ImagePickerState whose
 * callbacks open the picker, reorder items and remove items in that same list. Picked files go to
 * importImages on the IO dispatcher. The add-task setup is started once with the activity and
 * extra.
 */
package com.prileza.check.list.page.add

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import app.alarm.AppSettings
import app.check.DraftImageItem
import app.list.base.ImagePickerState
import app.list.base.SelectFolderActionSheetState
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import app.util.rememberCommonPicker
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.page.main.task.TaskViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Both extra and activity are only handed to initAddTask, once, when this body first enters
 * composition.
 */
@Composable
internal fun AddTaskBody(extra: String, activity: AddTaskActivity) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        val scope = rememberCoroutineScope()
        val vm = koinViewModel<TaskViewModel>()
        val manager = LocalFocusManager.current

        val commonConfirmDialogState = vm.commonConfirmDialogState
        val taskSheetState = vm.taskSheetState
        val calendarTimePickerState = vm.calendarTimePickerState
        // This state is remembered here rather than read from the view model, so it belongs to
        // this composition and survives recomposition.
        val selectFolderSheetState = remember { SelectFolderActionSheetState() }

        // Starts from the minAlarm in AppSettings until minAlarmFlow emits, so the first frame
        // already has a value.
        val minAlarm by vm.minAlarmFlow.collectAsState(initial = AppSettings.getInstance().minAlarm)

        val files = taskSheetState.imageList

        fun saveTaskList(list: List<File>) {
            // The import runs off the main thread in the composition's scope, so leaving
            // composition cancels an import that has not finished.
            scope.launch(Dispatchers.IO) {
                taskSheetState.importImages(list, files)
            }
        }

        val imagePicker = rememberCommonPicker(commonConfirmDialogState) { pickedImageList ->
            saveTaskList(pickedImageList)
        }
        // Focus is cleared before the picker opens, so an edited field loses focus first; the flag
        // is passed to launch unchanged.
        fun onFocusChange(focus: Boolean) {
            manager.clearFocus()
            imagePicker.launch(focus)
        }

        fun removeTask(file: DraftImageItem) {
            files.remove(file)
        }

        fun moveTask(from: Int, to: Int) {
            // removeAt returns the moved item, and `to` indexes the shortened list; moving from 0
            // to 2 in [a, b, c] leaves [b, c] and then gives [b, c, a].
            files.add(to, files.removeAt(from))
        }

        // This is built only on the first composition, so its callbacks stay bound to what the
        // local functions captured then.
        val fileState = remember {
            ImagePickerState(
                images = files,
                onFocusChange = ::onFocusChange,
                onMove = ::moveTask,
                onRemove = ::removeTask
            )
        }

        val exitDialogState = vm.exitDialogState

        val goVip = LocalGoVip.current
        val loginAction = LocalLoginAction.current

        // The Unit key runs this once each time the body enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            vm.initAddTask(activity, extra, goVip, loginAction)
        }

        // Registers the page body under its popup key.
        LocalPopupMapState.current
            .contentMap["add_task_body"] = {
            AddTaskContent(
                taskSheetState = taskSheetState,
                imagePickerState = fileState,
                exitDialogState = exitDialogState,
                selectFolderSheetState = selectFolderSheetState,
                calendarTimePickerState = calendarTimePickerState,
                minAlarm = minAlarm,
                viewModel = vm,
                commonConfirmDialogState = commonConfirmDialogState,
                commonImagePicker = imagePicker
            )
        }
    }
}
