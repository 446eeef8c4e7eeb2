/*
 * Shows the add-task screen in an activity with a transparent window background, built around a
 * task-creation sheet and the dialogs and pickers it opens. On creation it may set the view
 * model's current folder from the intent's folderId, then composes the UI and starts the add-task
 * flow once; when that flow returns, it waits briefly and finishes. The shared TaskViewModel
 * supplies the sheet state, the folder list and folder creation, while remembered state holders
 * link the sheet to the folder picker, calendar picker, image previewer, exit dialog and confirm
 * dialog. Draft images live in the sheet state's files list, which the picker and the image row
 * edit in place. Home-screen task widgets are refreshed through the flow's onDone callback and
 * again on every pause.
 */
package com.prileza.check.list.page.add

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.ExitDialog as exitWithoutSaveDialog
import com.prileza.check.list.base.selectFolderActionSheet
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.main.task.startAddTask
import com.prileza.check.list.widget.base.WidgetUpdater
import app.check.DraftImageItem
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.rememberCommonPicker
import app.list.base.CommonConfirmDialogState
import app.list.base.DraftImagePreviewer
import app.list.base.ExitDialogState
import app.list.base.ImagePickerState
import app.list.base.SelectFolderActionSheetState
import sheet.CalendarTimePickerActionSheet
import app.task.sheet.CalendarTimePickerState
import sheet.TaskCreateActionSheet

class AddTaskActivity : BaseActivity() {

    val viewModel: TaskViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // API 29 and below pans the window for the soft keyboard. Newer versions instead let the
        // layout extend past the screen limits, under the system bars.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            )
        }
        // A missing or empty folderId leaves the view model's current folder unchanged.
        val folderId = intent.getStringExtra("folderId")
        // 初始化
        if (!folderId.isNullOrEmpty()) {
            viewModel.currentFolderId.value = folderId
        }
        setComposeContent {
            val scope = rememberCoroutineScope()
            val taskCreateState = viewModel.taskSheetState
            val draftImages = taskCreateState.files
            val exitDialogState = remember { ExitDialogState() }
            val folderSheetState = remember { SelectFolderActionSheetState() }
            val alarmState = remember { CalendarTimePickerState() }
            val confirmState = remember { CommonConfirmDialogState() }
            val selectedIndexState = remember {
                derivedStateOf {
                    // indexOfFirst gives -1 when no folder has the current id.
                    viewModel.taskFolderList.indexOfFirst { it.id == viewModel.currentFolderId.value }
                }
            }
            // The Unit key runs this block once per entry into composition. The work is launched
            // in the remembered scope rather than run in the effect itself.
            LaunchedEffect(Unit) {
                scope.launch {
                    // NonCancellable lets the sheet, the delay and finish() run to the end even
                    // if the composition scope is cancelled while the sheet is leaving
                    // composition, so a started save is never cut short.
                    withContext(NonCancellable) {
                        startAddTask(
                            priority = TaskEntity.Priority.NotEmergentNotImportant,
                            taskModel = viewModel,
                            onDone = { notifyAllTaskWidget() },
                        )
                        // 等待400毫秒
                        delay(400)
                        // finish() runs only after startAddTask has returned and the pause has
                        // elapsed.
                        finish()
                    }
                }
            }
            val draftImagePicker =
                rememberCommonPicker(confirmState) { uris ->
                    scope.launch {
                        // Each picked uri is attached in order, and the batch is then inserted at
                        // the front in one call. Picking A and B while C is present gives A, B, C.
                        val draftItems = mutableListOf<DraftImageItem>()
                        uris.forEach { uri ->
                            val draft = taskCreateState.attachFile(uri)
                            draftItems.add(draft)
                        }
                        draftImages.addAll(0, draftItems)
                    }
                }
            val imageRowState = remember {
                ImagePickerState(
                    images = draftImages,
                    onAdd = { draftImagePicker.launch(it) },
                    onMove = { from, to -> draftImages.add(to, draftImages.removeAt(from)) },
                    onRemove = { draftImages.remove(it) },
                )
            }

            TaskCreateActionSheet(
                taskCreateState = taskCreateState,
                imagePicker = draftImagePicker,
                imageRowState = imageRowState,
                exitDialogState = exitDialogState,
                folderSheetState = folderSheetState,
                alarmState = alarmState,
            )
            val selectedFolderIndex = selectedIndexState.value
            val size = viewModel.taskFolderList.size
            val folders = viewModel.taskFolderList
            // Keyed on viewModel, so the same lambda is kept across recompositions and is rebuilt
            // only if the view model instance changes.
            val onFolderNameChange = remember<suspend (String) -> Unit>(viewModel) {
                { name -> viewModel.createFolder(name) }
            }
            // 选择文件夹
            selectFolderActionSheet(
                fullCount = viewModel.maxTaskCountFlow.collectAsState(0).value,
                folderCount = size,
                folders = folders,
                state = folderSheetState,
                confirmState = confirmState,
                onCreateFolder = onFolderNameChange,
            )
            // 查看大图
            DraftImagePreviewer(imageRowState)
            // 日历+时钟的弹窗
            CalendarTimePickerActionSheet(alarmState, confirmState)
            // 退出时确认不保存
            exitWithoutSaveDialog(exitDialogState)
            // 确认框
            commonConfirmDialogState(confirmState)
        }
    }

    /**
     * Refreshes all task widgets in a coroutine launched on the activity. NonCancellable lets the
     * update finish even if that scope is cancelled. Any exception is printed and swallowed, so a
     * widget failure does not reach the caller.
     */
    private fun notifyAllTaskWidget() {
        launch {
            withContext(NonCancellable) {
                // 主动刷新桌面小组件
                try {
                    val widgetUpdater = WidgetUpdater.task
                    widgetUpdater.updateAll(this@AddTaskActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Pausing also refreshes the widgets, so they can update twice: once from onDone and again
        // here when the activity leaves the foreground.
        notifyAllTaskWidget()
    }

}
