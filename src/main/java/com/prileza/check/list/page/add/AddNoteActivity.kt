/*
 * Shows a transparent, full-screen page for creating a note, whose visible body is a set of sheets
 * and dialogs registered into a shared popup map. When the page first composes, an effect calls
 * viewModel.prepare() and then the create sheet's syncImages(). A save happens only when that
 * returns true. The save either reports that the folder's note limit is reached, or creates the
 * note from the sheet's text, timestamp and images, clears the sheet's storage and publishes the
 * new note id. Every path except a missing current folder ends with a 400 ms pause and finish().
 */
package com.prileza.check.list.page.add

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.list.base.FileImagePreviewer
import app.note.sheet.NoteCreateActionSheet
import app.theme.LocalGoVip as localGoVip
import app.theme.LocalLoginAction as localLoginAction
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.LocalPopupMapState as localPopupMapState
import app.focus.sheet.FocusDateTimePickerActionSheet
import com.prileza.check.list.page.main.note.NoteViewModel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddNoteActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin; the launch effect and the popup content both read their state
     * from it.
     */
    val viewModel by viewModel<NoteViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // On API 29 and below, the window pans for the keyboard; above that, FLAG_LAYOUT_NO_LIMITS
        // lets the window lay out beyond the screen bounds.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        setBaseContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // These are read from the view model on every recomposition of the column, and the
                // effect below keeps the instances captured at its first run.
                val noteCreateSheetState = viewModel.getNoteCreateSheetState()
                val noteConfirmState = viewModel.getNoteConfirmState()
                val fileListState = viewModel.getFileListState()
                // 焦点时间选择器
                val focusState = viewModel.getFocusState()
                // GO VIP
                val goVip = localGoVip.current
                // 登录
                val loginAction = localLoginAction.current
                // Keying on Unit starts the effect once, when it enters composition, and never
                // restarts it on recomposition.
                LaunchedEffect(key1 = Unit, block = {
                    // 不可取消，保证保存流程完整执行
                    withContext(NonCancellable) {
                        viewModel.prepare()
                        // Comparing with true treats null the same as false: nothing is saved, but
                        // the page still closes after the delay.
                        if (noteCreateSheetState.syncImages() == true) {
                            // 没有当前文件夹时直接结束，不关闭页面
                            val folder = viewModel.currentFolder ?: return@withContext
                            val maxCount = viewModel.getNoteLimitFlow().first()
                            // System folders bypass the limit. For example, with maxCount 50, a
                            // normal folder holding 50 items takes the limit branch, while one
                            // holding 49 saves.
                            if (!folder.isSystemFolder() && folder.itemCount >= maxCount) {
                                viewModel.onNoteLimitReached(goVip, loginAction)
                            } else {
                                // 获取输入框内容
                                val content = noteCreateSheetState.content.value.text
                                // 获取时间戳
                                val timestamp = noteCreateSheetState.timestamp.value
                                // 获取图片列表
                                val draftImages = noteCreateSheetState.images
                                val filepathItems = noteCreateSheetState.imagePaths
                                // 调用创建笔记事件
                                val finalNote = viewModel.createNote(
                                    content = content,
                                    filepaths = filepathItems,
                                    timestamp = timestamp,
                                    draftImageItems = draftImages,
                                )
                                // Runs only after createNote has returned, so the sheet's stored
                                // draft is cleared only once the note exists.
                                noteCreateSheetState.clearStorage()
                                // 设置笔记ID
                                viewModel.getNewNoteId().value = finalNote.id
                            }
                        }
                        // 等待关闭
                        delay(400)
                        // Because this runs inside NonCancellable, finish() is still reached if
                        // the effect's scope is cancelled during the delay.
                        finish()
                    }
                })
                // 弹窗组
                localPopupMapState.current.composables["add_note_body"] = {
                    NoteCreateActionSheet(
                        state = noteCreateSheetState,
                        confirmState = noteConfirmState,
                        dateTimePickerState = focusState,
                    )
                    // 焦点时间选择器
                    FocusDateTimePickerActionSheet(focusState)
                    // 图片预览
                    FileImagePreviewer(fileListState)
                    commonConfirmDialogState(
                        state = viewModel.getNoteConfirmState(),
                    )
                }
            }
        }
    }

}
