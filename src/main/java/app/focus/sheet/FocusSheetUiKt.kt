/*
 * Builds two Compose surfaces for a focus entry. The first is an action sheet where the user types
 * text, adds images and sets times before saving. The second is a dialog with a calendar and time
 * picker. The sheet reads and writes a FocusCreateState: requestingState controls visibility,
 * draftTextState holds the typed text, and selectedStartTime and selectedEndTime decide whether
 * saving is allowed. The dialog reads a FocusDateTimePickerState and reports each outcome by
 * emitting a PickerResult to its resultChannel. Whatever reacts to those results sits outside
 * these two functions.
 */
package app.focus.sheet

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime

import app.check.FocusUseCase
import app.list.base.CalendarWithTimePicker
import app.list.base.DraftImageRow as DraftImageViewer
import app.list.base.ImagePickerState
import app.task.sheet.PickerResult
import app.theme.Layout
import app.util.formatDate

import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.base.flatDialog

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@Composable
fun FocusCreateActionSheet(
    state: FocusCreateState,
    draftImageRowState: ImagePickerState,
    timePicker: FocusDateTimePickerState,
) {
    val useCase: FocusUseCase = koinInject()
    val density = LocalDensity.current
    val manager = LocalFocusManager.current
    val imeVisible = WindowInsets.ime.getBottom(density) > 100
    val scope = rememberCoroutineScope()
    // Reading requestingState.value during composition subscribes this function to it, so the
    // sheet recomposes whenever that flag changes.
    val visible = state.requestingState.value

    // Dismissing does not change visibility here; it launches ClearFocusLaterSuspend in the
    // composition-bound scope, which is cancelled if this composable leaves composition.
    flatActionSheet(
        visible = visible,
        onDismissRequest = { scope.launch { ClearFocusLaterSuspend(state) } },
    ) {
        // Only the top corners take the theme radius; the bottom corners are zero.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = Layout.roundShape.radius,
                        topEnd = Layout.roundShape.radius,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .pointerInput(Unit) {
                    // Any tap on the column that children do not consume clears focus, so the text
                    // field loses focus when the user taps outside it.
                    detectTapGestures {
                        manager.clearFocus()
                    }
                }
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(Layout.padding.normal))
            Text("添加记录", fontSize = Layout.fontSize.title)
            Spacer(Modifier.height(Layout.padding.normal))
            val textColor = MaterialTheme.colorScheme.onBackground
            // Every edit writes the whole TextFieldValue back, so the text, selection and
            // composition all survive recomposition through draftTextState.
            BasicTextField(
                value = state.draftTextState.value,
                onValueChange = { state.draftTextState.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    color = textColor,
                    fontSize = Layout.fontSize.body,
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { manager.clearFocus() }),
                cursorBrush = SolidColor(textColor),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Layout.padding.normal),
                    ) {
                        // Compose requires the decoration box to call innerTextField exactly once;
                        // the surrounding Box only adds horizontal padding around it.
                        innerTextField()
                    }
                },
            )
            Spacer(Modifier.height(Layout.padding.section))
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "\uD83C\uDF01 添加图片",
                    modifier = Modifier
                        .padding(horizontal = Layout.padding.normal)
                        .padding(bottom = Layout.padding.small),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = .6f),
                    fontSize = Layout.fontSize.caption,
                )
                // DraftImageViewer is DraftImageRow imported under another name; its items get
                // start and end padding that match the caption above.
                DraftImageViewer(
                    draftImageRowState,
                    itemPadding = PaddingValues(
                        start = Layout.padding.normal,
                        end = Layout.padding.normal,
                    ),
                )
            }
            Spacer(Modifier.height(Layout.padding.section))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Layout.padding.normal),
            ) {
                // This caption states the same rule that the enabled check below enforces.
                Text(
                    text = "\uD83D\uDC4B 请至少选择一个时间",
                    modifier = Modifier.padding(bottom = Layout.padding.small),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = .6f),
                    fontSize = Layout.fontSize.caption,
                )

                // Shows a formatted time, or a hint when none is picked yet
                @Composable
                fun TimeLabel(time: Long?) {
                    Text(
                        text = if (time != null) time.formatDate("yyyy-MM-dd HH:mm") else "请选择",
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = .4f),
                    )
                }

                // Gets the same coroutine scope as the sheet, so any work it launches is cancelled
                // along with the sheet's own work.
                DateTimeActionContent(scope, timePicker, state)
                Spacer(Modifier.height(Layout.padding.section))
                // Saving needs at least one time. For example, a start time with a null end time
                // enables the button, while both null disables it.
                val enabled = state.selectedEndTime.value != null ||
                    state.selectedStartTime.value != null
                MainConfirmButton(
                    text = "保存",
                    enabled = enabled,
                    onConfirm = {
                        scope.launch {
                            // The draft is cleared only after this suspend call returns, so the
                            // call still sees the typed text; if it throws, the text stays in
                            // place.
                            EmitEnabledSuspend(state)
                            // A fresh TextFieldValue resets both the text and the cursor to
                            // position zero.
                            state.draftTextState.value = TextFieldValue("")
                        }
                    },
                )
                Spacer(Modifier.height(Layout.padding.normal))
            }
        }
    }
}

/**
 * The dialog never hides itself; every exit path emits a PickerResult, and the owner of the state
 * is left to react by changing contentState.
 */
@Composable
fun FocusDateTimePickerActionSheet(state: FocusDateTimePickerState) {
    val manager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    flatDialog(
        visible = state.contentState.value,
        enter = fadeIn() + slideIn { IntOffset(0, it.height) },
        exit = fadeOut() + slideOut { IntOffset(0, it.height) },
        onDismissRequest = {
            scope.launch {
                // Tapping outside emits Dismissed, the same value as the cancel text, so a
                // collector cannot tell the two apart.
                state.resultChannel.emit(PickerResult.Dismissed)
            }
        },
    ) {
        // Keyed on contentState.value, so focus is cleared when the content first composes and
        // again whenever that flag flips while it stays composed.
        LaunchedEffect(state.contentState.value) {
            manager.clearFocus()
        }
        Column(
            modifier = Modifier
                .fillMaxWidth(.88f)
                .clip(Layout.roundShape.card)
                .background(MaterialTheme.colorScheme.surface)
                .padding(Layout.padding.normal),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title and cancel text share one Box, so the title stays centred across the full
            // width whatever the cancel text's width.
            Box(modifier = Modifier.fillMaxWidth()) {
                androidx.compose.material.Text(
                    text = state.titleState.value,
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = .8f),
                    fontSize = Layout.fontSize.title,
                    fontWeight = FontWeight.Bold,
                )
                androidx.compose.material.Text(
                    text = "取消",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clip(Layout.roundShape.shape)
                        .clickable {
                            scope.launch {
                                state.resultChannel.emit(PickerResult.Dismissed)
                            }
                        }
                        .padding(horizontal = Layout.padding.small, vertical = Layout.padding.tiny),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = .8f),
                    fontSize = Layout.fontSize.title,
                )
            }
            Spacer(Modifier.height(Layout.padding.normal))
            // aspectRatio(1f) makes the picker area a square as tall as the card is wide.
            Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                CalendarWithTimePicker(state.pickerState)
            }
            Spacer(Modifier.height(Layout.padding.normal))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Declared inside Row because weight comes from RowScope; each button gets weight
                // 1f, so the two split the width left after the spacer equally.
                @Composable
                fun Button(text: String, color: Color, background: Color, onClick: () -> Unit) {
                    androidx.compose.material.Text(
                        text = text,
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(background)
                            .clickable { onClick() }
                            .padding(vertical = 12.dp),
                        color = color,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }

                Button(
                    text = "清除",
                    color = MaterialTheme.colorScheme.surface,
                    background = MaterialTheme.colorScheme.error,
                    onClick = {
                        scope.launch {
                            // The clear button emits Cancelled, which differs from the Dismissed
                            // sent by the cancel text and by tapping outside.
                            state.resultChannel.emit(PickerResult.Cancelled)
                        }
                    },
                )
                Spacer(Modifier.width(Layout.padding.spacing))
                Button(
                    text = "确认",
                    color = MaterialTheme.colorScheme.surface,
                    background = MaterialTheme.colorScheme.primary,
                    onClick = {
                        scope.launch {
                            // Confirming hands the result to EmitSelectedStateSuspend instead of
                            // emitting here, so this dialog has no access to the selected value
                            // itself.
                            EmitSelectedStateSuspend(state)
                        }
                    },
                )
            }
            // visibleState holds an optional function that runs during composition at the end of
            // the column, below the buttons; when it is null, nothing is added.
            state.visibleState.value?.invoke()
        }
    }
}
