/*
 * Shows a transparent activity whose only content is a popup entry holding the focus-creation
 * sheet, image previewer, date-time picker, confirm dialog and position popup. A one-time effect
 * takes the text from pending.request(); if it is non-null, it builds a focus record from that
 * text, the selected start and end times and the attachment list, and stores it in the view model.
 * The activity then closes. The attachment list is one shared list: the picker callback, the image
 * picker state and the save step all read or change it.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.LocalPopupMapState as localPopupMapState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.page.main.focus.FocusViewModel
import app.focus.sheet.FocusCreateActionSheet
import app.focus.sheet.FocusCreateState
import app.focus.sheet.FocusDateTimePickerActionSheet
import app.focus.sheet.FocusDateTimePickerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.rememberCommonPicker
import app.list.base.CommonConfirmDialogState
import app.list.base.DraftImagePreviewer
import app.list.base.ImagePickerState

class AddFocusActivity : BaseActivity() {

    val viewModel by viewModel<FocusViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // On API 29 and below the window pans for the soft keyboard; on newer versions
        // FLAG_LAYOUT_NO_LIMITS lets it lay out past the screen bounds instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        else window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        setBaseContent {
            Column(
                modifier = Modifier.fillMaxSize().background(Color.Transparent),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val focusManager = LocalFocusManager.current
                val scope = rememberCoroutineScope()
                val commonConfirmDialogState = remember { CommonConfirmDialogState() }
                // Remembered so that the pending state, and the attachment list it owns, survive
                // recomposition.
                val pending = remember { FocusCreateState(viewModel) }
                val attachments = pending.attachments
                val launcher = rememberCommonPicker(commonConfirmDialogState) { uriList ->
                    scope.launch(Dispatchers.IO) {
                        // Each URI is imported in order, and the whole batch goes to the front
                        // while keeping its order: existing [a] plus picked [u1, u2] gives [u1',
                        // u2', a].
                        val values = uriList.map { uri -> pending.importAttachment(uri) }
                        attachments.addAll(0, values)
                    }
                }
                // Built once, so its callbacks keep the focusManager and launcher from the first
                // composition. onAdd clears focus before launching the picker. onMove removes
                // first and then inserts, so targetIndex counts positions after removal: [a, b, c]
                // moving 0 to 2 gives [b, c, a].
                val pickerState = remember {
                    ImagePickerState(
                        addEnabled = true,
                        images = attachments,
                        onAdd = { isPhoto ->
                            focusManager.clearFocus()
                            launcher.launch(isPhoto)
                        },
                        onMove = { fromIndex, targetIndex ->
                            attachments.add(targetIndex, attachments.removeAt(fromIndex))
                        },
                        onRemove = { model -> attachments.remove(model) },
                    )
                }

                // The Unit key runs this block once each time it enters composition, not on every
                // recomposition.
                LaunchedEffect(Unit) {
                    // Saving and closing must complete even if the composition goes away
                    withContext(NonCancellable) {
                        val isEdit = pending.request()
                        // A null result skips record creation, but the activity still finishes
                        // below.
                        if (isEdit != null) {
                            val text = isEdit
                            val startTime = pending.selectedStartTime.value
                            val endTime = pending.selectedEndTime.value
                            val currentFocus = viewModel.createFocusRecord(text, startTime, endTime, attachments)
                            // Publishes the new record through the shared view model state.
                            viewModel.currentFocusRecord.value = currentFocus
                        }
                        // finish runs after a 400 ms delay on both paths.
                        delay(400)
                        finish()
                    }
                }

                val popupMap = localPopupMapState.current
                val focusDateTimePickerState = remember { FocusDateTimePickerState() }

                val focusCreateBodyKey = "focus_history_body"
                // Writing under a fixed key on every recomposition replaces the earlier entry
                // rather than adding another one.
                popupMap.composables[focusCreateBodyKey] = {
                    FocusCreateActionSheet(pending, pickerState, focusDateTimePickerState)
                    DraftImagePreviewer(state = pickerState)
                    FocusDateTimePickerActionSheet(focusDateTimePickerState)
                    commonConfirmDialogState(state = commonConfirmDialogState)
                    positionPopup(viewModel.popupPositionState)
                }

            }
        }
    }
}
