/*
 * Builds the body of a task sheet as one Compose column: a bordered text-input box, an error line,
 * a wrapping row of item chips, draft images, priority chips and, in Edit mode, a cancel/confirm
 * row. The constructor captures the sheet state and its helpers, and invoke draws them, placing
 * the caller's text field inside the bordered box. Each draw reads state.mode, state.priority and
 * errorText, so changing them recomposes the layout. In Create mode the inline save button runs
 * state.submitTask; in Edit mode the confirm button does the same and the cancel button runs
 * submitTaskAndClose. The enabled flag blocks clicks on both submit buttons and draws them at 0.4
 * alpha.
 */
package app.task.sheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.theme.Layout
import app.list.base.DraftImageRow
import app.list.base.ImagePickerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no mutable state of its own; all live values come from state, errorText and the other
 * state holders. horizontalPadding, verticalPadding and textSize are passed on to the chip
 * contents and are not used by this layout itself.
 */
internal class TaskCreateSheetContent(
    private val state: TaskCreateState,
    private val imagePickerState: ImagePickerState,
    private val placeholderColor: Color,
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val errorText: State<String?>,
    private val focusManager: FocusManager,
    private val folderSheetState: app.list.base.SelectFolderActionSheetState,
    private val alarmState: CalendarTimePickerState,
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val textSize: TextUnit,
    private val imagePicker: app.util.CommonImagePicker,
    private val settingUseCase: app.check.SettingUseCase,
    private val exitDialogState: app.list.base.ExitDialogState,
) {

    /**
     * The helpers take the scope and state as parameters so the click and graphicsLayer lambdas in
     * invoke can call them directly.
     */
    companion object {
        /**
         * Runs inside a graphicsLayer block, so alpha is set at draw time: 1 when enabled and 0.4
         * otherwise.
         */
        private fun applyEnabledAlpha(enabled: Boolean, scope: GraphicsLayerScope) {
            scope.alpha = if (enabled) 1f else 0.4f
        }

        private fun cancelCreate(scope: CoroutineScope, state: TaskCreateState) {
            scope.launch {
                state.visible.value = true
                state.mode.value = TaskSheetMode.Create
            }
        }

        private fun submitTaskAndClose(
            scope: CoroutineScope,
            state: TaskCreateState,
            focusManager: FocusManager,
            exitDialogState: app.list.base.ExitDialogState,
        ) {
            // Answers the edit with cancel first, then clears focus. The sheet is hidden and reset to Create mode only
            // while exitDialogState.close is set, and the flag is cleared after use so one request
            // closes the sheet once.
            scope.launch {
                // emit is a suspend call, which is why these steps run in a launched coroutine.
                // Focus is cleared and the sheet is closed only after emit returns.
                state.confirmFlow.emit(false)
                focusManager.clearFocus()
                if (exitDialogState.close.value) {
                    state.visible.value = false
                    state.mode.value = TaskSheetMode.Create
                    exitDialogState.close.value = false
                }
            }
        }

        /**
         * Shared by the Create-mode save button and the Edit-mode confirm button. Launching on the
         * given scope lets the click handler return at once.
         */
        private fun confirmEdit(scope: CoroutineScope, state: TaskCreateState) {
            scope.launch {
                state.submitTask()
            }
        }

        /**
         * Unlike applyEnabledAlpha, this leaves alpha unchanged when enabled, so the layer keeps
         * its default alpha.
         */
        private fun applyDimmedAlpha(enabled: Boolean, scope: GraphicsLayerScope) {
            if (!enabled) {
                scope.alpha = 0.4f
            }
        }
    }

    /**
     * As an operator, the caller can write TaskCreateSheetContent(...)(textField). The passed
     * composable is drawn inside the bordered input box.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Animates the border color toward the current priority's color, so switching priority
            // fades the border instead of snapping it.
            val priorityColor by animateColorAsState(state.priority.value.color)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Layout.padding.large),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the input box all the row width the save button does not use.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(Layout.roundShape.small)
                        .border(1.2.dp, priorityColor, Layout.roundShape.small)
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(Layout.padding.medium),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The placeholder is hidden with alpha 0, not removed, so it stays in the
                    // layout and still counts toward the box's size. It shows only while the input
                    // text is empty.
                    Text(
                        "请输入待办项..",
                        modifier = Modifier.alpha(if (state.contentInput.value.text.isEmpty()) 1f else 0f),
                        color = placeholderColor.copy(alpha = 0.2f),
                    )
                    // Declared after the placeholder, so it is drawn on top of it in the Box.
                    innerTextField()
                }
                // animateContentSize animates the width change when the save button appears or
                // disappears with a mode switch.
                Row(
                    modifier = Modifier.animateContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The inline save button exists only in Create mode. Edit mode uses the bottom
                    // button row instead.
                    if (state.mode.value == TaskSheetMode.Create) {
                        Spacer(Modifier.width(Layout.padding.medium))
                        Text(
                            "保存",
                            modifier = Modifier
                                .clip(Layout.roundShape.small)
                                .graphicsLayer { applyEnabledAlpha(enabled, this) }
                                .background(MaterialTheme.colorScheme.primary)
                                .clickable(enabled = enabled) { confirmEdit(scope, state) }
                                .padding(Layout.padding.medium),
                            color = MaterialTheme.colorScheme.surface,
                        )
                    }
                }
            }
            // Reading errorText.value here recomposes this column when the error changes, and
            // animateContentSize smooths the height change as the error line appears or goes away.
            Column(
                modifier = Modifier
                    .padding(horizontal = Layout.padding.large)
                    .fillMaxWidth()
                    .animateContentSize(),
                horizontalAlignment = Alignment.Start,
            ) {
                val error = errorText.value
                if (error != null) {
                    Spacer(Modifier.height(Layout.padding.small))
                    Text(error, color = MaterialTheme.colorScheme.error)
                }
            }
            Spacer(Modifier.height(Layout.padding.large))
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Layout.padding.large),
                horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
                verticalArrangement = Arrangement.spacedBy(Layout.padding.small),
            ) {
                // Builds the item chips object and invokes it with the FlowRow scope, so its
                // children wrap as items of this row.
                TaskCreateItemsContent(
                    state = state,
                    scope = scope,
                    focusManager = focusManager,
                    folderSheetState = folderSheetState,
                    calendarState = alarmState,
                    horizontalPadding = horizontalPadding,
                    verticalPadding = verticalPadding,
                    textSize = textSize,
                    picker = imagePicker,
                )(this)
            }
            DraftImageRow(imagePickerState, itemPadding = PaddingValues(Layout.padding.large))
            // The extra gap is added only when state.files is empty.
            if (state.files.isEmpty()) {
                Spacer(Modifier.height(Layout.padding.large))
            }
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Layout.padding.large),
            ) {
                // Invoked with this FlowRow's scope, like the item chips above.
                TaskPriorityContent(
                    state = state,
                    horizontalPadding = horizontalPadding,
                    verticalPadding = verticalPadding,
                    settingUseCase = settingUseCase,
                    textSize = textSize,
                )(this)
            }
            Spacer(Modifier.height(Layout.padding.large))
            // The cancel/confirm row and its trailing spacer are composed only in Edit mode.
            if (state.mode.value == TaskSheetMode.Edit) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        // Consumes taps so they do not reach the content behind the buttons
                        .pointerInput(Unit) { detectTapGestures { } }
                        .padding(horizontal = Layout.padding.large),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // This button's clickable is not tied to enabled, so cancel still responds
                    // when submitting is disabled.
                    Text(
                        "取消",
                        modifier = Modifier
                            .weight(1f)
                            .clip(Layout.roundShape.small)
                            .background(MaterialTheme.colorScheme.surface)
                            .clickable {
                                submitTaskAndClose(scope, state, focusManager, exitDialogState)
                            }
                            .padding(vertical = Layout.padding.medium),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.width(Layout.padding.large))
                    Text(
                        "确定",
                        modifier = Modifier
                            .graphicsLayer { applyDimmedAlpha(enabled, this) }
                            .weight(1f)
                            .clip(Layout.roundShape.small)
                            .background(MaterialTheme.colorScheme.primary)
                            .clickable(enabled = enabled) { confirmEdit(scope, state) }
                            .padding(vertical = Layout.padding.medium),
                        color = MaterialTheme.colorScheme.surface,
                        textAlign = TextAlign.Center,
                    )
                }
                // Adds bottom space under the button row, keeping it off the sheet's lower edge.
                Spacer(Modifier.height(Layout.padding.large))
            }
        }
    }
}
