/*
 * Builds the two task-creation bottom sheets on flatActionSheet. The create sheet's text field
 * hands its whole decoration to TaskCreateSheetContent. The date-time picker reports back only by
 * emitting PickerResult values on its state's results flow. Both sheets take their visibility from
 * the passed state objects and run suspending work in a coroutine scope remembered for the
 * composition.
 */
package sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import app.check.SettingUseCase
import app.list.base.CalendarState
import app.list.base.CalendarWithTimePicker
import app.list.base.CommonConfirmDialogState
import app.list.base.ExitDialogState
import app.list.base.ImagePickerState
import app.list.base.SelectFolderActionSheetState
import app.task.sheet.CalendarTimePickerContent
import app.task.sheet.CalendarTimePickerState
import app.task.sheet.ClearFocusAndHideSuspend
import app.task.sheet.EmitEnabledTrue
import app.task.sheet.PickerResult
import app.task.sheet.RequestFocusCoroutine
import app.task.sheet.TaskCreateSheetContent
import app.task.sheet.TaskCreateState
import app.theme.Layout
import app.theme.LocalAppState
import app.util.CommonImagePicker
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.flatActionSheet
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The create sheet: its text field is drawn by TaskCreateSheetContent, with the folder, time and
 * image chips and the priorities below it. Save stays disabled while the text is blank.
 */
@Composable
fun TaskCreateActionSheet(
    taskCreateState: TaskCreateState,
    imagePicker: CommonImagePicker,
    imageRowState: ImagePickerState,
    exitDialogState: ExitDialogState,
    folderSheetState: SelectFolderActionSheetState,
    alarmState: CalendarTimePickerState,
) {
    // The scope lives as long as this composable, so work launched by dismiss, Done or the picker
    // buttons is cancelled if the composable leaves the composition.
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val settingUseCase = koinInject<SettingUseCase>()
    // Starts as null and is remembered across recompositions; it is only handed to
    // TaskCreateSheetContent, which reads and sets it.
    val errorText = remember { mutableStateOf<String?>(null) }
    // Derived rather than remembered, so it is recomputed on each recomposition from the current
    // input. Whitespace-only text such as "  " counts as blank, which leaves Done and save
    // disabled.
    val enabled = taskCreateState.contentInput.value.text.isNotBlank()
    // Dismissing does not hide the sheet here; it launches ClearFocusAndHideSuspend with the exit
    // dialog state.
    flatActionSheet(
        visible = taskCreateState.visible.value,
        onDismissRequest = {
            scope.launch { ClearFocusAndHideSuspend(taskCreateState, focusManager, exitDialogState)() }
        },
    ) {
        // Remembered inside the sheet content, so the same requester stays attached to the field
        // across recompositions.
        val focusRequester = remember { FocusRequester() }
        // Keyed on saving, so the focus request runs when the content first composes and again
        // each time saving changes.
        LaunchedEffect(taskCreateState.saving.value) {
            RequestFocusCoroutine(taskCreateState, focusRequester)()
        }
        val onBackground = MaterialTheme.colorScheme.onBackground
        // Everything else on the sheet is drawn through decorationBox around innerTextField.
        // TaskCreateSheetContent returns a function of the inner field, which is called on each
        // decoration pass. Done on the keyboard emits only while enabled, so blank text never
        // reaches EmitEnabledTrue.
        BasicTextField(
            value = taskCreateState.contentInput.value,
            onValueChange = { taskCreateState.contentInput.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Layout.padding.large)
                .focusRequester(focusRequester),
            textStyle = TextStyle(color = onBackground, fontSize = Layout.fontSize.medium),
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                if (enabled) scope.launch { EmitEnabledTrue(taskCreateState)() }
            }),
            decorationBox = { innerTextField ->
                TaskCreateSheetContent(
                    taskCreateState, imageRowState, onBackground, enabled, scope, errorText, focusManager,
                    folderSheetState, alarmState, Layout.padding.medium, Layout.padding.small,
                    Layout.fontSize.medium, imagePicker, settingUseCase, exitDialogState,
                )(innerTextField)
            },
        )
    }
}

/**
 * The create sheet's date and time: the calendar with its time wheels and the alarm switch.
 * Confirm answers the picker's request with the time and switch, clear with Cancelled, and a tap
 * outside with Dismissed.
 */
@Composable
fun CalendarTimePickerActionSheet(state: CalendarTimePickerState, confirmState: CommonConfirmDialogState) {
    val scope = rememberCoroutineScope()
    // Only read here to be passed to CalendarTimePickerContent.
    val extras = LocalAppState.current
    // Remembered, so the day and time picked stay put across recompositions while the sheet is
    // open.
    val calendar = remember { CalendarState() }
    // Keyed on visibility. Each opening resets the calendar to state.selectedTime, dropping any
    // earlier pick that was never confirmed. On closing, the effect runs but does nothing.
    LaunchedEffect(state.visible.value) {
        if (state.visible.value) calendar.selectTimestamp(state.selectedTime.value)
    }
    // This code never sets visible itself; dismiss, clear and confirm each only emit their result
    // on state.results.
    flatActionSheet(
        visible = state.visible.value,
        onDismissRequest = { scope.launch { state.results.emit(PickerResult.Dismissed) } },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(Layout.padding.large),
        ) {
            // An aspect ratio of 1f makes the calendar box as tall as the sheet is wide.
            Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                CalendarWithTimePicker(calendar)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The content is built from the picker state, scope, app state and confirm dialog
                // state, and then rendered into this row.
                CalendarTimePickerContent(state, scope, extras, confirmState).renderContent()
            }
            Spacer(Modifier.height(Layout.padding.large))
            Row {
                // Each button takes weight 1f, so the two split the row evenly around the spacer.
                // Clear emits Cancelled rather than any time.
                MainConfirmButton(
                    modifier = Modifier.weight(1f),
                    text = "清除",
                    textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    background = MaterialTheme.colorScheme.background,
                ) { scope.launch { state.results.emit(PickerResult.Cancelled) } }
                Spacer(Modifier.width(Layout.padding.spacing))
                MainConfirmButton(modifier = Modifier.weight(1f), text = "确定") {
                    scope.launch {
                        // Sends the calendar's current selection, not state.selectedTime, with the
                        // alarm switch. For example, opening on one day, tapping another and
                        // confirming emits the newly tapped day's timestamp.
                        state.results.emit(PickerResult.Set(calendar.selectedTimestamp.value, state.alarmEnabled.value))
                    }
                }
            }
        }
    }
}
