/*
 * Builds the row of option chips shown while creating a task: a folder chip, a time chip and,
 * while no file is attached, an image chip with a popup of picker actions. The class holds the
 * shared task state, coroutine scope, focus manager, sheet and picker states and sizing, so invoke
 * can be called from inside a flow row. Each chip is drawn by ItemButton with the same padding and
 * text size. Tapping the folder or time chip launches a coroutine on the given scope that runs the
 * matching action with the focus manager, the sheet or calendar state and the task state.
 */
package app.task.sheet

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.list.base.CommonPopup
import app.list.base.DialogState
import app.list.base.SelectFolderActionSheetState
import app.theme.Layout
import app.util.CommonImagePicker
import com.prileza.check.list.domain.room.po.FolderEntityKt
import com.prileza.check.list.domain.room.po.TaskEntityKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaskCreateItemsContent(
    private val state: TaskCreateState,
    private val scope: CoroutineScope,
    private val focusManager: FocusManager,
    private val folderSheetState: SelectFolderActionSheetState,
    private val calendarState: CalendarTimePickerState,
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val textSize: TextUnit,
    private val picker: CommonImagePicker,
) {
    @Composable
    operator fun invoke(flowScope: FlowRowScope) {
        // The folder chip is shown only when a folder is set. It is clickable only while
        // state.checked is true, and is dimmed otherwise.
        state.folder.value?.let { folder ->
            ItemButton(
                horizontalPadding = horizontalPadding,
                verticalPadding = verticalPadding,
                textSize = textSize,
                text = FolderEntityKt.getFolderEmojiName(folder.folderTitle),
                enabled = state.checked.value,
                onClick = {
                    submitFolderAndClear(
                        scope = scope,
                        focusManager = focusManager,
                        folderSheetState = folderSheetState,
                        state = state,
                    )
                },
            )
        }
        ItemButton(
            horizontalPadding = horizontalPadding,
            verticalPadding = verticalPadding,
            textSize = textSize,
            text = state.notifyTime.value?.let {
                // With no notify time, the chip shows the add-time text. With a time whose label
                // function returns null, it shows the fallback error text instead.
                TaskEntityKt.getTaskFullTimeLabel(it, state.notifyEnabled.value) ?: "时间异常"
            } ?: "➕ 设置时间",
            onClick = {
                submitTimeAndClear(
                    scope = scope,
                    focusManager = focusManager,
                    calendarState = calendarState,
                    state = state,
                )
            },
        )
        // animateContentSize animates the box as the image chip appears or disappears, so the
        // neighbouring chips shift smoothly.
        Box(
            modifier = Modifier.animateContentSize(),
        ) {
            // The image button is only offered while no file is attached yet
            if (state.files.isEmpty()) {
                // remember keeps one DialogState across recompositions. Because it sits inside the
                // if, it leaves composition once a file is attached and starts fresh when the file
                // list is empty again.
                val dialogState = remember { DialogState() }
                CommonPopup(
                    dialogState,
                    popup = ActionRowContent(
                        dialogState = dialogState,
                        picker = picker,
                        horizontalPadding = horizontalPadding,
                        verticalPadding = verticalPadding,
                        textSize = textSize,
                    ),
                ) {
                    // The button content object is built and then invoked at once with (). It gets
                    // the same dialogState and picker as the popup.
                    ImageButtonContent(
                        dialogState = dialogState,
                        picker = picker,
                        horizontalPadding = horizontalPadding,
                        verticalPadding = verticalPadding,
                        textSize = textSize,
                    )()
                }
            }
        }
    }
}

/**
 * The modifier order matters. Clipping comes before clickable and background, so the ripple and
 * fill follow the rounded item shape. Padding comes last, so it lies inside the filled area.
 */
@Composable
internal fun ItemButton(
    horizontalPadding: Dp,
    verticalPadding: Dp,
    textSize: TextUnit,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = Text(
    text = text,
    modifier = Modifier
        .graphicsLayer {
            // Disabled chips are drawn at 40% opacity, and clickable is turned off as well.
            alpha = if (enabled) 1f else 0.4f
        }
        .clip(Layout.getRoundShape().itemShape)
        .clickable(enabled = enabled, onClick = onClick)
        .background(MaterialTheme.colorScheme.surface)
        .padding(horizontal = horizontalPadding, vertical = verticalPadding),
    color = MaterialTheme.colorScheme.onBackground.copy(alpha = .8F),
    fontSize = textSize,
    lineHeight = textSize * 1.8F,
)

/**
 * Runs the folder action in a new coroutine on the caller's scope, so the click handler returns at
 * once. If that scope is cancelled, the action is cancelled too.
 */
private fun submitFolderAndClear(
    scope: CoroutineScope,
    focusManager: FocusManager,
    folderSheetState: SelectFolderActionSheetState,
    state: TaskCreateState,
) {
    scope.launch { FolderSelectAction(
        focusManager = focusManager,
        folderSelect = folderSheetState,
        state = state,
    ) }
}

/**
 * Works the same way for the time chip, passing the calendar picker state as alarmEdit.
 */
private fun submitTimeAndClear(
    scope: CoroutineScope,
    focusManager: FocusManager,
    calendarState: CalendarTimePickerState,
    state: TaskCreateState,
) {
    scope.launch { TaskSaveAction(
        focusManager = focusManager,
        alarmEdit = calendarState,
        state = state,
    ) }
}
