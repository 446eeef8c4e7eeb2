/*
 * Builds the note-creation bottom sheet and the tag dialog it opens. NoteCreateActionSheet reads
 * the draft's content, image list and tag list from NoteCreateSheetState. It wraps the image and
 * tag lists in ImagePickerState and TagInputState, whose callbacks change those lists in place and
 * then call the state's save methods. The sheet is visible while state.requesting is true.
 * NoteTagEditorDialog shares the same TagInputState and shows while its expanded flag is true,
 * with AddTagInput sending typed tags to onAdd.
 */
package app.note.sheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.alarm.AppSettings
import app.focus.sheet.FocusDateTimePickerState
import app.task.sheet.PickerResult
import app.theme.Layout
import app.theme.LocalWindowSizeState
import app.list.base.CommonConfirmDialogState
import app.list.base.ImagePickerState
import app.list.base.DraftImagePreviewer
import app.list.base.PlaceholderText
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.base.flatDialog
import app.util.nowMillis
import app.util.rememberCommonPicker
import com.prileza.check.list.page.main.note.NoteViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/** 没有可选的历史标签时展示的推荐标签 */
val defaultTags = listOf("日记", "工作", "学习", "生活", "灵感", "计划", "总结", "目标", "阅读", "研究", "旅行", "感悟")

/**
 * Submit, discard and the date request each run in a coroutine from rememberCoroutineScope, so
 * they are tied to this composable's lifetime rather than to one frame.
 */
@Composable
fun NoteCreateActionSheet(state: NoteCreateSheetState, confirmState: CommonConfirmDialogState, dateTimePickerState: FocusDateTimePickerState) {
    val density = LocalDensity.current
    val screenState = LocalWindowSizeState.current
    val vm: NoteViewModel = koinViewModel()
    val focusManager = LocalFocusManager.current
    // Only the first ref from createRefs is used: it is the editor's focus target, passed to
    // NoteSheetBoxContent and focused by the effect below.
    val (imeFocus) = remember { FocusRequester.createRefs() }
    val scope = rememberCoroutineScope()

    val content = state.content
    val images = state.images
    // The tag list is the state's imagePaths list, and every tag edit persists through
    // saveImagePaths.
    val tags = state.imagePaths

    // Picked images are handled on the IO dispatcher. The picked list, the live image list and the
    // state go to ImagePickResultCollector, and its result is invoked with the launched
    // coroutine's scope.
    val imagePickerLauncher = rememberCommonPicker(
        confirmState,
        callback = { newImages -> scope.launch(Dispatchers.IO) { ImagePickResultCollector(newImages, images, state)(this) } }
    )

    // onAdd clears focus before launching the picker. onMove removes and reinserts one element, so
    // with [A, B, C], from 0 to 2 gives [B, C] and then [B, C, A].
    val imagePickerState = remember {
        ImagePickerState(
            images = images,
            onAdd = { isHorizontal -> focusManager.clearFocus(); imagePickerLauncher.launch(isHorizontal) },
            onMove = { from, to -> images.add(to, images.removeAt(from)); state.saveImages() },
            onRemove = { removed -> images.remove(removed); state.saveImages() }
        )
    }

    // Adding ignores duplicates and re-sorts, so adding "a" to [b] gives [a, b], and adding "a"
    // again changes nothing. Deleting a tag that is not present (index -1) does nothing and skips
    // the save.
    val tagEditor = remember { TagInputState(tags = tags, historyTags = vm.historyTags, {
        if (!tags.contains(it)) { tags.add(it); tags.sort(); state.saveImagePaths()
        }
    }, { i -> val idx = tags.indexOf(i); if (idx != -1) { tags.removeAt(idx); state.saveImagePaths() } }) }

    val requesting = state.requesting.value

    // The effect is keyed on the flag and re-runs whenever it changes, but only acts when the
    // sheet is opening. It waits 400 ms, then focuses the editor, and any exception is printed
    // rather than thrown.
    LaunchedEffect(requesting) {
        if (state.requesting.value) { try { delay(400); imeFocus.requestFocus() } catch (e: Exception) { e.printStackTrace() } }
    }

    flatActionSheet(
        visible = state.requesting.value,
        onDismissRequest = {
            // 关闭时草稿保留
            scope.launch { state.discard() }
        }
    ) {
        val textColor = MaterialTheme.colorScheme.onBackground
        val fontSize = Layout.fontSize.medium
        val textStyle = TextStyle(color = textColor, fontSize = fontSize, lineHeight = fontSize * 1.6f)
        // On desktop-sized windows the sheet is a fixed 680 dp wide with rounded bottom corners.
        // Otherwise it spans the full width.
        val modifier = if (screenState.isAtLeastDesktop) {
            Modifier
                .width(680.dp)
                .padding(bottom = Layout.padding.extraLarge)
                .clip(RoundedCornerShape(bottomEnd = Layout.roundShape.largeRadius, bottomStart = Layout.roundShape.largeRadius))
        } else {
            Modifier.fillMaxWidth()
        }

        // The picker only allows times from 0 up to the current moment, and it starts from the
        // draft's current timestamp.
        suspend fun requestSetMarkTime() {
            val result = dateTimePickerState.request(
                "设置日期",
                timestamp = state.timestamp.value,
                range = 0L to nowMillis()
            )
            // Dismissed leaves the time as it is. Cancelled clears it to null, and Set stores the
            // chosen date.
            when (result) {
                PickerResult.Dismissed -> {}
                PickerResult.Cancelled -> state.setReminderTime(null)
                is PickerResult.Set -> state.setReminderTime(result.date)
            }
        }

        Column(modifier = modifier) {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(Layout.roundShape.largeRadius, Layout.roundShape.largeRadius, 0.dp, 0.dp))
                    .pointerInput(Unit) { detectTapGestures { } } // 消费点击，避免穿透
                    .background(MaterialTheme.colorScheme.background),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Until the settings flow emits, the limit falls back to the normal-mode word
                // limit. The handle gets the current text length and this limit.
                val maxLength = vm.noteMaxLength.collectAsState(AppSettings.Normal.noteWordLimit)
                NoteDraftBottomHandle(
                    imagePickerState,
                    confirmState,
                    true,
                    content.value.text.length,
                    maxLength.value,
                    { scope.launch { state.submit() } },
                    { scope.launch { state.discard() } }
                )

                // The editor box has a fixed height, 400 dp on desktop and 340 dp otherwise. The
                // content composable is invoked with the BoxWithConstraints scope.
                val editorHeight = if (screenState.isAtLeastDesktop) 400.dp else 340.dp
                BoxWithConstraints(modifier = Modifier.fillMaxWidth().height(editorHeight)) {
                    NoteSheetBoxContent(density, imeFocus, state, tagEditor, imagePickerState, scope, dateTimePickerState, fontSize, content, textStyle, textColor)(this)
                }

                // A null callback is passed when the action is not available. Undo follows
                // canUndo, redo follows a non-empty redo stack, and the date action is offered
                // only while no timestamp is set.
                NoteEditToolbar(
                    tagEditor,
                    imagePickerState,
                    confirmState,
                    if (state.canUndo) { { state.undo() } } else null,
                    if (state.redoStack.isNotEmpty()) { { state.redo() } } else null,
                    if (state.timestamp.value == null) { { scope.launch { requestSetMarkTime() } } } else null
                )
            }
            // This spacer grows by the keyboard inset, lifting the sheet's content above the
            // on-screen keyboard.
            Spacer(modifier = Modifier.imePadding())
        }
    }

    // Both dialogs are composed outside the sheet, and each one's own state decides when it shows.
    NoteTagEditorDialog(tagEditor)
    DraftImagePreviewer(imagePickerState)

}

/**
 * Both the enter and exit animations slide the dialog by its own height, so it rises from below
 * and sinks back.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NoteTagEditorDialog(state: TagInputState) {
    val density = LocalDensity.current

    fun closeEditor() {
        state.expanded.value = false
    }

    flatDialog(
        visible = state.expanded.value,
        enter = fadeIn() + slideIn { IntOffset(0, it.height) },
        exit = fadeOut() + slideOut { IntOffset(0, it.height) },
        onDismissRequest = { closeEditor() }
    ) {
        // A tap anywhere on the backdrop closes the editor. The card inside consumes its own taps,
        // so tapping the card does not close it.
        Box(modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) { detectTapGestures { closeEditor() } } // 点击空白处关闭
            .imePadding(),
            contentAlignment = Alignment.Center
        ) {
            // 内容
            Column(modifier = Modifier
                .height(420.dp)
                .fillMaxWidth(0.88f)
                .clip(Layout.roundShape.card)
                .background(MaterialTheme.colorScheme.surface)
                .pointerInput(Unit) { detectTapGestures { } } // 消费点击，避免穿透
                .padding(horizontal = Layout.padding.large)
                .verticalScroll(rememberScrollState())){
                Spacer(modifier = Modifier.height(Layout.padding.large))
                Text(
                    text = "添加标签",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(Layout.padding.medium))

                val tagHeight = 34.dp
                val shape = RoundedCornerShape(50)
                val spacing = Layout.padding.small

                // The query is held at this level so that AddTagInput edits it and the suggestion
                // filter below reads the same value.
                val query = remember { mutableStateOf("") }

                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalArrangement = Arrangement.spacedBy(spacing)
                ) {
                    // Each selected tag is a chip, and tapping a chip removes that tag. The input
                    // field follows the last chip in the same flowing row.
                    state.tags.forEach { tag ->
                        Box(
                            modifier = Modifier
                                .height(tagHeight)
                                .clip(shape)
                                .clickable { state.onDelete(tag) }
                                .padding(horizontal = Layout.padding.medium),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(tag)
                        }
                    }
                    AddTagInput(query, density, tagHeight, state, shape)
                }

                Spacer(modifier = Modifier.height(Layout.padding.large))

                val title: String
                val tags: List<String>
                run {
                    // History tags are matched by substring and already-selected ones are left
                    // out; an empty query matches every history tag. For example, with history
                    // [work, walk] and query "wa", only walk is listed. If nothing matches, the
                    // fixed recommended list minus the selected tags is shown instead.
                    val filtered = state.historyTags.filter { it.contains(query.value) }.filter { it !in state.tags }

                    if (filtered.isEmpty()) {
                        title = "👋 推荐标签："
                        tags = defaultTags.filter { it !in state.tags }
                    } else {
                        title = "📍 历史标签："
                        tags = filtered
                    }
                }

                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = Layout.fontSize.small
                )
                Spacer(modifier = Modifier.height(Layout.padding.small))
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalArrangement = Arrangement.spacedBy(spacing)
                ) {
                    // Tapping a suggestion adds it through the same onAdd path as typing. That
                    // path skips duplicates, and the selected tag then drops out of this list on
                    // the next composition.
                    tags.forEach { tag ->
                        Box(
                            modifier = Modifier
                                .height(tagHeight)
                                .clip(shape)
                                .clickable { state.onAdd(tag) }
                                .padding(horizontal = Layout.padding.medium),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(tag)
                        }
                    }
                }

                Spacer(modifier = Modifier.height(Layout.padding.large))

            }
        }
    }
}
/**
 * A single-line tag field that sizes itself to its text and turns a trailing space or the Done key
 * into a new tag.
 */
@Composable
private fun AddTagInput(
    query: MutableState<String>,
    density: Density,
    height: Dp,
    state: TagInputState,
    shape: RoundedCornerShape
) {
    val focusRequester = remember { FocusRequester() }

    // Focus is requested once, when the field enters composition, so the keyboard targets it when
    // the dialog appears. A failure is only printed.
    LaunchedEffect(Unit) {
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) { e.printStackTrace() }
    }

    val textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
    val textStyle = TextStyle(color = textColor, fontSize = Layout.fontSize.small)

    // 输入框宽度跟随文字，限制在 80dp 到 200dp 之间
    val textMeasurer = rememberTextMeasurer()
    // The width is the measured single-line text width converted to dp, plus the horizontal
    // padding on both sides, then clamped to between 80 and 200 dp. An empty query measures zero
    // wide and gets at least 80 dp, and longer text stops growing at 200 dp.
    val inputWidth = (with(density) {
        textMeasurer.measure(AnnotatedString(query.value), textStyle, maxLines = 1).size.width.toDp()
    } + Layout.padding.medium * 2).coerceIn(80.dp, 200.dp)

    // 标签只允许字母和数字
    val isValid = query.value.isEmpty() || query.value.all { it.isLetterOrDigit() }

    // The background fades to an error tint while the query holds any character that is not a
    // letter or digit.
    val backgroundColor = animateColorAsState(
        if (isValid) MaterialTheme.colorScheme.onBackground.copy(alpha = 0.06f)
        else MaterialTheme.colorScheme.error.copy(alpha = 0.1f)
    )

    // isValid is computed from the query before this edit. Typing a space after a valid, non-empty
    // query adds the query without the space and clears the field, so "work" plus a space adds
    // "work". Any other edit, including a space after an invalid query, is simply stored.
    BasicTextField(
        value = query.value,
        onValueChange = { input ->
            val shouldAddImmediately = isValid && input.endsWith(" ")
            if (shouldAddImmediately && query.value.isNotEmpty()) {
                // The stored query is added, not the incoming input, so the trailing space never
                // reaches the tag.
                state.onAdd(query.value)
                query.value = ""
            } else {
                query.value = input
            }
        },
        modifier = Modifier
            .height(height)
            .width(inputWidth)
            .focusRequester(focusRequester),
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                val text = query.value.trim()
                if (isValid && text.isNotEmpty()) {
                    // The Done key adds the trimmed text, but only when it is non-empty and the
                    // current query passed the letter-or-digit check.
                    state.onAdd(text)
                    query.value = ""
                }
            }
        ),
        singleLine = true,
        decorationBox = { innerTextFiled ->
            Box(
                modifier = Modifier
                    .clip(shape)
                    .background(backgroundColor.value)
                    .padding(horizontal = Layout.padding.medium),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder is drawn in the same box after the text and is shown only while
                // the query is empty.
                innerTextFiled()
                PlaceholderText(
                    query.value.isEmpty(),
                    "#标签",
                    TextStyle(color = textColor.copy(alpha = 0.4f))
                )
            }
        }
    )
}
