/*
 * Renders the note page body as one vertically scrolling column that switches between a read view
 * and an edit view based on editorState.exitDialogVisible. In read mode it shows the image row,
 * info label, clickable tags and the stored content; in edit mode it shows DraftExtendColumn above
 * a BasicTextField bound to editorState.contentField. The header and footer heights are measured
 * with onSizeChanged and subtracted from availableHeight, so the text area is at least as tall as
 * the space left on screen. While editing, a nearly invisible copy of the text up to the cursor is
 * measured, and a LaunchedEffect scrolls so that point stays above the bottom inset plus a margin.
 * Saving from the draft header starts a coroutine in the given scope through launchAction.
 */
package com.prileza.check.list.page.note

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.input.pointer.pointerInput

import app.note.sheet.TagInputState
import sheet.DraftExtendColumn
import app.note.search.NoteEditorState
import app.focus.sheet.FocusDateTimePickerState
import app.list.base.ImagePickerState as DraftImageRowState
import app.list.base.DraftImageRow
import app.theme.Layout
import com.prileza.check.list.base.OnePixelLine as LineDivider
import com.prileza.check.list.domain.room.po.getInfoLabel
import com.prileza.check.list.domain.room.po.getTagList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NoteEditorContent(
    private val scrollState: ScrollState,
    private val editorState: NoteEditorState,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val density: Density,
    private val availableHeight: Float,
    private val windowInsets: WindowInsets,
    private val textStyle: TextStyle,
    private val tagInputState: TagInputState,
    private val draftImages: DraftImageRowState,
    private val scope: CoroutineScope,
    private val pickerState: FocusDateTimePickerState,
    private val onTagClick: (String) -> Unit,
    private val spacing: TextUnit,
    private val cursorColor: Color,
    private val lastTextState: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The whole body scrolls through scrollState, so positionInParent values of its children
        // are in content coordinates, which the cursor-following scroll below compares against
        // scrollState.value.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .pointerInput(editorState.exitDialogVisible.value, focusRequester) {
                    // The gesture block restarts whenever edit mode toggles. In edit mode a tap
                    // anywhere in the column refocuses the field and asks for the keyboard; in
                    // read mode taps do nothing here.
                    detectTapGestures {
                        if (editorState.exitDialogVisible.value) {
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    }
                },
        ) {
            /** 顶部区域的高度，需要从可用空间中减去 */
            var contentHeightState by remember { mutableStateOf(0) }
            /** 底部留白区域的高度，需要从可用空间中减去 */
            var tagRowHeightState by remember { mutableStateOf(0) }
            // Both measured heights start at 0, so contentHeight first equals the full
            // availableHeight and shrinks after measuring; e.g. availableHeight 2000px, header
            // 600px and footer 100px give 1300px, which is 650dp at density 2. animateContentSize
            // makes the header height, and so contentHeight, change over several frames when the
            // mode switches.
            Column(
                modifier = Modifier
                    .animateContentSize()
                    .onSizeChanged { contentHeightState = it.height },
            ) {
                if (!editorState.exitDialogVisible.value) {
                    // The image row and its two spacers appear only when the draft has images.
                    if (editorState.imageList.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(Layout.dimens.large))
                        DraftImageRow(draftImages)
                        Spacer(modifier = Modifier.height(Layout.dimens.large))
                    }
                    Text(
                        text = editorState.noteEntity.getInfoLabel(),
                        modifier = Modifier.padding(start = Layout.dimens.large),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                    )
                    Spacer(modifier = Modifier.height(Layout.dimens.medium))
                    val tagList = editorState.noteEntity.getTagList()
                    // An empty tag list skips both the row and its trailing spacer.
                    if (tagList.isNotEmpty()) {
                        FlowRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Layout.dimens.large),
                            horizontalArrangement = Arrangement.spacedBy(Layout.dimens.small),
                            verticalArrangement = Arrangement.spacedBy(Layout.dimens.small),
                        ) {
                            // Each tag is its own clickable Text that passes its string to
                            // onTagClick.
                            tagList.forEach { tag ->
                                Text(
                                    text = tag,
                                    modifier = Modifier.clickable { onTagClick(tag) },
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(Layout.dimens.medium))
                    }
                    LineDivider(color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f))
                    Spacer(modifier = Modifier.height(Layout.dimens.large))
                } else {
                    // Each save call from this header launches a new coroutine through
                    // launchAction.
                    DraftExtendColumn(
                        tagInputState = editorState.markTimeState.value,
                        autoTagInputState = tagInputState,
                        draftImages = draftImages,
                        currentOnSave = { launchAction(scope, pickerState, editorState) },
                    )
                    Spacer(modifier = Modifier.height(Layout.dimens.large))
                }
            }

            // 在拿到contentHeightState的情况下，修改height的值
            val contentHeight = with(density) {
                // 减去contentHeightState.value和tagRowHeightState.value
                (availableHeight - contentHeightState - tagRowHeightState).toDp()
            }

            if (editorState.exitDialogVisible.value) {
                // Tracks focus of the text field, not the keyboard's real visibility.
                var isKeyboardShown = remember { mutableStateOf(false) }
                var textFieldPosition = remember { mutableStateOf(Offset.Zero) }
                var textFieldSize = remember { mutableStateOf(IntSize.Zero) }
                // Bottom edge of the text up to the cursor in column coordinates: the Box's top
                // plus the measured height of the hidden Text.
                val contentLength = remember {
                    derivedStateOf {
                        textFieldPosition.value.y + textFieldSize.value.height
                    }
                }
                // Margin kept between the cursor line and the keyboard: twice spacing, in pixels.
                val awaitWhenEachChanged = with(density) {
                    spacing.toPx() * 2
                }
                // 光标位置被键盘遮挡时，滚动到可见区域
                LaunchedEffect(contentLength.value, availableHeight) {
                    // No scrolling while the field is unfocused. The effect is not keyed on focus,
                    // so gaining focus alone scrolls nothing until contentLength or
                    // availableHeight changes.
                    if (!isKeyboardShown.value) return@LaunchedEffect
                    // The bottom window inset in pixels stands in for the keyboard height.
                    val keyboardHeight = windowInsets.getBottom(density)
                    // For example, scroll 0, availableHeight 2000, inset 800 and margin 48 give
                    // visibleBottom 1152.
                    val visibleBottom =
                        scrollState.value + availableHeight - keyboardHeight - awaitWhenEachChanged
                    if (contentLength.value > visibleBottom) {
                        // Scrolls by exactly the overshoot: with contentLength 1300 and
                        // visibleBottom 1152 the target is 0 + 1300 - 1152 = 148.
                        scrollState.animateScrollTo(
                            (scrollState.value + contentLength.value - visibleBottom).toInt(),
                        )
                    }
                }

                // The Box stacks the hidden Text under the field with the same horizontal padding
                // and text style, so both wrap lines at the same width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned {
                            textFieldPosition.value = it.positionInParent()
                        }
                        .padding(horizontal = Layout.dimens.large),
                ) {
                    // 近乎透明的文本，用于测量光标之前内容的高度
                    Text(
                        modifier = Modifier.onGloballyPositioned {
                            // The measured text ends at selection.end, so this size grows and
                            // shrinks with the cursor line rather than with the whole text.
                            textFieldSize.value = it.size
                        },
                        text = editorState.contentField.value
                            .text
                            .substring(
                                0,
                                editorState.contentField.value.selection.end
                            ),
                        style = textStyle.copy(
                            color = MaterialTheme.colorScheme.onBackground
                                .copy(alpha = 0.01f)
                        ),
                    )

                    // enabled is always true here, since this branch only composes while
                    // exitDialogVisible is true; the minimum height lets the field fill the
                    // remaining space.
                    BasicTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onFocusChanged {
                                isKeyboardShown.value = it.hasFocus
                            }
                            .defaultMinSize(minHeight = contentHeight)
                            .focusRequester(focusRequester),
                        enabled = editorState.exitDialogVisible.value,
                        value = editorState.contentField.value,
                        onValueChange = {
                            editorState.contentField.value = it
                            if (it.text != editorState.noteEntity.content) {
                                // contentField is updated on every change, but lastTextState and
                                // pushEdit run only when the text differs from the stored
                                // noteEntity.content; because the check compares against the
                                // entity and not the previous value, cursor-only changes also pass
                                // once the text has diverged.
                                lastTextState.value = it.text
                                editorState.pushEdit(it)
                            }
                        },
                        textStyle = textStyle,
                        cursorBrush = SolidColor(cursorColor),
                    )
                }
            } else {
                // The read view uses the same minimum height, and null content shows as an empty
                // string.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = contentHeight)
                        .padding(horizontal = Layout.dimens.large),
                    text = editorState.noteEntity.content ?: "",
                    style = textStyle,
                )
            }

            // The footer's height, a large spacer plus the navigation bar inset, goes into
            // tagRowHeightState so contentHeight leaves room for it.
            Column(
                modifier = Modifier.onSizeChanged { tagRowHeightState = it.height },
            ) {
                Spacer(modifier = Modifier.height(Layout.dimens.large))
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
    }

companion object {
    /**
     * Takes all state as parameters; scope.launch returns at once and EditorSyncEffect runs inside
     * the new coroutine.
     */
    private fun launchAction(
        scope: CoroutineScope,
        pickerState: FocusDateTimePickerState,
        editorState: NoteEditorState,
    ) {
        scope.launch { EditorSyncEffect(pickerState, editorState).run() }
    }
}
}
