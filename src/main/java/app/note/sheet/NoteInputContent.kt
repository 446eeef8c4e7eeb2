/*
 * Renders the note-editing body: a vertically scrolling column with draft metadata (timestamp,
 * tags, images) above a text field bound to contentState. Tapping anywhere in the column focuses
 * the field through requester. To keep the caret visible, an almost transparent Text draws the
 * content up to the selection end. Its measured height plus the container's y position gives the
 * caret's bottom edge. A LaunchedEffect then scrolls scrollState when that edge plus a margin
 * falls below the space left above the keyboard. Choosing a date launches the picker on scope and
 * writes the outcome back to noteState.
 */
package app.note.sheet

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import app.focus.sheet.FocusDateTimePickerState
import app.list.base.ImagePickerState
import app.task.sheet.PickerResult
import app.theme.Layout
import app.util.nowMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sheet.DraftExtendColumn

/**
 * The caller owns the state holders passed in here, such as contentState and scrollState; this
 * class only reads and writes them.
 */
internal class NoteInputContent(
    private val requester: FocusRequester,
    private val scrollState: ScrollState,
    private val noteState: NoteCreateSheetState,
    private val tagState: TagInputState,
    private val imageState: ImagePickerState,
    private val scope: CoroutineScope,
    private val pickerState: FocusDateTimePickerState,
    private val density: Density,
    private val borderWidth: Float,
    private val spacing: TextUnit,
    private val contentState: MutableState<TextFieldValue>,
    private val style: TextStyle,
    private val contentColor: Color,
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // A tap anywhere in the column, including blank space below short text,
                    // requests focus for the field.
                    detectTapGestures {
                        requester.requestFocus()
                    }
                }
                .verticalScroll(scrollState),
        ) {
            DraftExtendColumn(
                noteState.timestamp.value,
                tagState,
                imageState,
            ) {
                // The picker request suspends, so it is launched on scope rather than awaited
                // inside the click callback.
                launchInScope(scope, pickerState, noteState)
            }
            val ime = WindowInsets.ime
            // These remembered states survive recomposition; layout and focus callbacks below
            // write them, and the scroll effect reads them.
            val offsetState = remember { mutableStateOf(Offset.Zero) }
            val cacheSizeState = remember { mutableStateOf(IntSize.Zero) }
            val hasFocusState = remember { mutableStateOf(false) }
            val rightOffsetState = remember {
                // Recomputes the caret bottom only when the box offset or the measured prefix size
                // changes, and readers are notified only when the sum changes.
                derivedStateOf {
                    calcOffsetWidth(offsetState, cacheSizeState)
                }
            }
            // This is the margin kept between the caret and the keyboard: twice spacing in pixels,
            // for example 8.sp at density 2 and font scale 1 gives 32 px.
            val keypadOffset = with(density) { spacing.toPx() } * 2
            // Reading the derived value during composition makes this block recompose when the
            // caret moves, which changes the effect key and reruns the scroll check.
            val offset = rightOffsetState.readFloat()
            val visibleBottom = borderWidth

            // Keeps the caret above the keyboard while the field is focused
            LaunchedEffect(offset, visibleBottom, hasFocusState.value, ime.getBottom(density)) {
                // Without focus the keyboard is not serving this field, so no scrolling is done.
                if (!hasFocusState.value) return@LaunchedEffect
                val imeHeight = ime.getBottom(density)
                val caretBottom = rightOffsetState.readFloat() + keypadOffset
                // Here borderWidth acts as the visible height. Example: caret bottom 700 plus
                // margin 32 gives 732; with scroll 0, borderWidth 1000 and keyboard 400, the
                // visible bottom is 600, so overflow is 132 and the column scrolls to 132. When
                // overflow is zero or negative, nothing scrolls; the code only ever scrolls down.
                val overflow = caretBottom - (scrollState.value + borderWidth - imeHeight)
                if (overflow > 0) {
                    scrollState.animateScrollTo(scrollState.value + overflow.toInt())
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        // This callback sits before the padding modifier, so y is the Box's outer
                        // top inside the Column.
                        offsetState.value = it.positionInParent()
                    }
                    .padding(Layout.padding.page),
                contentAlignment = Alignment.TopStart,
            ) {
                // Nearly invisible copy of the text up to the caret, measured to locate the caret
                Text(
                    text = contentState.value.text.substring(
                        0,
                        contentState.value.selection.end,
                    ),
                    modifier = Modifier
                        .onGloballyPositioned {
                            // Fires again whenever the prefix text changes size, so the caret
                            // bottom follows typing and selection moves.
                            cacheSizeState.value = it.size
                        },
                    style = style.copy(
                        color = MaterialTheme.colorScheme.onBackground.copy(
                            alpha = 0.01f
                        )
                    )
                )
                // Each edit stores the new value in contentState first, then calls saveContentText
                // and recordContent in that order.
                BasicTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // hasFocus is true when the field or any child holds focus; it gates
                            // the scroll effect.
                            hasFocusState.value = it.hasFocus
                        }
                        .focusRequester(requester),
                    value = contentState.value,
                    onValueChange = {
                        contentState.value = it
                        noteState.saveContentText()
                        noteState.recordContent(it)
                    },
                    textStyle = style,
                    cursorBrush = SolidColor(contentColor),
                    decorationBox = { innerTextField ->
                        Box {
                            // The placeholder shares the Box with innerTextField and is drawn
                            // beneath it, only while the content is empty.
                            if (contentState.value.text.isEmpty()) {
                                Text(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    text = "请输入内容",
                                    style = style.copy(
                                        color = MaterialTheme.colorScheme.onSurface.copy(
                                            alpha = 0.6f
                                        )
                                    )
                                )
                            }
                            innerTextField()
                        }
                    }
                )
            }
        }
    }

    companion object {
        // Bottom edge of the caret marker: its y position plus its height
        private fun calcOffsetWidth(
            offsetState: MutableState<Offset>,
            cacheSizeState: MutableState<IntSize>
        ): Float {
            return offsetState.value.y + cacheSizeState.value.height
        }

        fun State<Float>.readFloat(): Float {
            // When called during composition, this read subscribes the caller to the state, so
            // later changes trigger recomposition.
            return this.value
        }

        private fun launchInScope(
            scope: CoroutineScope,
            pickerState: FocusDateTimePickerState,
            noteState: NoteCreateSheetState
        ) {
            // A Cancelled result clears the reminder by passing null, and Set stores the chosen
            // date. The allowed range passed to the picker runs from 0 to the current time in
            // milliseconds.
            scope.launch {
                // A dismissed picker leaves the timestamp unchanged.
                val result = pickerState.request("设置日期", timestamp = noteState.timestamp.value, range = Pair(0L, nowMillis()))
                when (result) {
                    PickerResult.Dismissed -> Unit
                    PickerResult.Cancelled -> noteState.setReminderTime(null)
                    is PickerResult.Set -> noteState.setReminderTime(result.date)
                }
            }
        }
    }
}
