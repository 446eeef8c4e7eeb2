/*
 * Builds several bottom sheets and the horizontal tag lists shown inside them, each sheet being a
 * rounded, padded column inside flatActionSheet. Visibility comes from shared state. The next and
 * rest sheets show while state.loading is true and the time picker shows while pickerState.pending
 * is true. The settings sheet hides whenever that same pending flag is set, so the two never show
 * together. Button taps build emitter objects for the sheet state and run them in a
 * composition-scoped coroutine. The title sheet edits a local TextFieldValue, writes it through
 * focusTitleSheetSubmit on the IME Done action, and TagLinearWrap picks which tag list to offer
 * from the typed text.
 */
package app.focus.sheet2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.list.base.ItemPicker
import app.list.base.CommonHorizontalScrollerBar as LazyListHorizontalScrollerBar
import app.list.base.cancelVibration
import app.mainpage.ColumnDialogButton
import app.setting.SettingFloatCard
import app.theme.Layout
import app.util.StoreState
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.page.detail.DetailResetButton
import com.prileza.check.list.page.main.focus.FocusViewModel
import org.koin.compose.viewmodel.koinViewModel
import kotlinx.coroutines.launch

/**
 * Shows a caption above a grid of tags that scrolls sideways, and reports the tapped tag's text
 * through onTag. The grid is 32 dp tall per row, so the default rows = 2 gives 64 dp and rows = 3
 * gives 96 dp. A horizontal staggered grid puts each next item in the row that ends earliest, so
 * chips of different widths pack closely.
 */
@Composable
fun TagFlowWrap(
    title: String,
    rows: Int = 2,
    tags: List<String>,
    onTag: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // The empty tap detector consumes taps on this column, including the gaps between
                // chips, so they do not reach a tap handler on an enclosing layout, such as one
                // that clears focus.
                detectTapGestures { }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier
                .padding(start = Layout.padding.all),
            text = title,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
            fontSize = Layout.fontSize.caption,
        )
        Spacer(modifier = Modifier.height(Layout.padding.vertical))
        // The grid state is remembered here, so the scroll position survives recompositions of
        // this wrap.
        val state = rememberLazyStaggeredGridState()
        LazyHorizontalStaggeredGrid(
            modifier = Modifier
                .height(32.dp * rows)
                .fillMaxWidth(),
            state = state,
            rows = StaggeredGridCells.Fixed(rows),
            horizontalItemSpacing = Layout.padding.vertical,
            verticalArrangement = Arrangement.spacedBy(Layout.padding.vertical),
            contentPadding = PaddingValues(
                horizontal = Layout.padding.all,
            ),
        ) {
            addTagFlowItems(
                tags = tags,
                setTag = onTag,
                scope = this,
            )
        }
    }
}

/**
 * Adds one grid item per tag, in list order. Each tag is also its item key, so tags must be
 * distinct, because lazy layouts reject two items with the same key. An empty list adds nothing
 * and leaves the caption above an empty grid of fixed height.
 */
private fun addTagFlowItems(
    tags: List<String>,
    setTag: (String) -> Unit,
    scope: LazyStaggeredGridScope,
) = with(scope) {
    tags.forEach { tag ->
        item(key = tag) {
            // Builds a TagFlowChip from the callback and the tag, then calls its chipContent with
            // that chip as receiver.
            with(TagFlowChip(setTag, tag)) { chipContent() }
        }
    }
}

/**
 * Shows a caption and a single scrolling row of tags with a scroll bar under it, and chooses the
 * caption and list from the typed input.
 */
@Composable
fun TagLinearWrap(
    input: String,
    historyTags: List<String>,
    recommendTags: List<String>,
    onTag: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                detectTapGestures { }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Cases are checked in order. Empty input with saved history shows the history. Empty
        // input without history shows recommendTags. Otherwise, history entries containing the
        // input show, and recommendTags is the fallback when none match. Example: input "wo" with
        // history [work, read] gives [work], and input "zz" gives recommendTags. contains is
        // case-sensitive here, so "Wo" does not match "work".
        val (title, tags) = when {
            input.isEmpty() && historyTags.isNotEmpty() -> Pair(
                "\uD83D\uDCD3 \u5386\u53F2\u6807\u7B7E",
                historyTags,
            )
            input.isEmpty() -> Pair(
                "\uD83D\uDC4B \u63A8\u8350\u6807\u7B7E",
                recommendTags,
            )
            historyTags.filter { it.contains(input) }.isNotEmpty() -> Pair(
                "\uD83D\uDD0D \u641C\u7D22\u6807\u7B7E",
                historyTags.filter { it.contains(input) },
            )
            else -> Pair(
                "\uD83D\uDC4B \u63A8\u8350\u6807\u7B7E",
                recommendTags,
            )
        }
        Text(
            modifier = Modifier
                .padding(start = Layout.padding.all),
            text = title,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
            fontSize = Layout.fontSize.caption,
        )
        Spacer(modifier = Modifier.height(Layout.padding.vertical))
        // The same list state feeds the scroll bar below, so the bar follows this row's scroll
        // position.
        val state = rememberLazyListState()
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            state = state,
            horizontalArrangement = Arrangement.spacedBy(Layout.padding.vertical),
            contentPadding = PaddingValues(
                horizontal = Layout.padding.all,
            ),
        ) {
            addTagRowItems(
                tags = tags,
                setTag = onTag,
                scope = this,
            )
        }
        // The bar's start and end insets match the row's horizontal content padding, so it lines
        // up with the chips above it.
        LazyListHorizontalScrollerBar(
            lazyState = state,
            values = PaddingValues(
                start = Layout.padding.all,
                top = Layout.padding.vertical,
                end = Layout.padding.all,
            )
        )
    }
}

/**
 * Works like addTagFlowItems but for a LazyRow: one item per tag, keyed by the tag itself, so
 * duplicate tags are not allowed.
 */
private fun addTagRowItems(
    tags: List<String>,
    setTag: (String) -> Unit,
    scope: LazyListScope,
) = with(scope) {
    tags.forEach { tag ->
        item(key = tag) {
            // Builds a TagLinearChip for each tag and calls its chipContent with that chip as
            // receiver.
            with(TagLinearChip(setTag, tag)) { chipContent() }
        }
    }
}

/**
 * Saves the field's current text into titleState, then calls confirm. The update comes first, so
 * whatever confirm triggers, such as closing the sheet, already sees the new title. Only the plain
 * text is written, and the selection and composition held in the TextFieldValue are dropped. An
 * empty field writes an empty title.
 */
fun focusTitleSheetSubmit(
    titleState: StoreState<String>,
    confirm: () -> Unit,
    contentTextField: MutableState<TextFieldValue>,
) {
    titleState.update(contentTextField.value.text)
    confirm()
}

/** Puts [text] in the field with the cursor after its last character. */
fun updateTextFieldText(state: MutableState<TextFieldValue>, text: String) {
    // For text "abc" the selection is TextRange(3), a collapsed range, so typing continues after
    // the c.
    state.value = TextFieldValue(text, TextRange(text.length))
}

/**
 * A sheet with a message, an exit button and a confirm button, shown while state.loading is true.
 * Dismiss requests are ignored, so the sheet's visibility follows state.loading alone.
 */
@Composable
fun PomodoroNextActionSheet(state: PomodoroContinueSheetState) {
    // Coroutines launched from the buttons are tied to this composable and are cancelled if it
    // leaves the composition.
    val scope = rememberCoroutineScope()
    flatActionSheet(
        visible = state.loading.value,
        onDismissRequest = {
            // do nothing
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        topStart = Layout.roundShape.large,
                        topEnd = Layout.roundShape.large,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(Layout.padding.all)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.all * 2))
            Text(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        horizontal = Layout.padding.horizontal,
                    ),
                text = "\uD83D\uDC4B \u6536\u62FE\u597D\u5FC3\u60C5\uFF0C\u6211\u4EEC\u7EE7\u7EED\u524D\u884C\uFF5E",
                fontSize = Layout.fontSize.small,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                textAlign = TextAlign.Center,
                lineHeight = Layout.fontSize.small * 1.8f,
            )
            Spacer(modifier = Modifier.height(Layout.padding.all * 2))
            ColumnDialogButton(
                text = "\u9000\u51FA",
                textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                backgroundColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
                onClick = {
                    scope.launch {
                        // Each tap builds a new PomodoroNextExitEmitter for the shared state and
                        // invokes it inside the launched coroutine.
                        PomodoroNextExitEmitter(state)()
                    }
                }
            )
            Spacer(modifier = Modifier.height(Layout.padding.horizontal))
            MainConfirmButton(
                text = "\u5F00\u59CB\u4E13\u6CE8",
            ) {
                scope.launch {
                    // The confirm button works the same way, using PomodoroNextContinueEmitter.
                    PomodoroNextContinueEmitter(state)()
                }
            }
        }
    }
}

/**
 * Uses the same layout and visibility rule as PomodoroNextActionSheet, and also ignores dismiss
 * requests. It has three actions: an exit button and a row of two buttons.
 */
@Composable
fun PomodoroRestActionSheet(state: PomodoroContinueSheetState) {
    val scope = rememberCoroutineScope()
    flatActionSheet(
        visible = state.loading.value,
        onDismissRequest = {
            // do nothing
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        topStart = Layout.roundShape.large,
                        topEnd = Layout.roundShape.large,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(Layout.padding.all)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.all * 2))
            Text(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        horizontal = Layout.padding.horizontal,
                    ),
                text = "\uD83D\uDC4F \u4E13\u6CE8\u8BB0\u5F55\u5DF2\u4FDD\u5B58\uFF5E \u5F20\u5F13\u4E0D\u53EF\u5E38\u6EE1\uFF0C" +
                        "\u4EBA\u4EA6\u4E0D\u53EF\u5E38\u52B3\uFF0C\u505C\u4E00\u505C\uFF0C\u662F\u4E3A\u4E86\u66F4\u597D\u5730\u51FA\u53D1\uFF5E",
                fontSize = Layout.fontSize.small,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                textAlign = TextAlign.Center,
                lineHeight = Layout.fontSize.small * 1.8f,
            )
            Spacer(modifier = Modifier.height(Layout.padding.all * 2))
            ColumnDialogButton(
                text = "\u9000\u51FA",
                textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                backgroundColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
                onClick = {
                    scope.launch {
                        // The exit tap invokes a new PomodoroRestExitEmitter for the shared state.
                        PomodoroRestExitEmitter(state)()
                    }
                }
            )
            Spacer(modifier = Modifier.height(Layout.padding.horizontal))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons use weight(1F), so they split the row width evenly after the
                // spacer. The left button invokes PomodoroRestContinueEmitter and the right one
                // invokes PomodoroRestEmitter.
                DetailResetButton(
                    modifier = Modifier.weight(1F),
                    text = "\u7EE7\u7EED\u4E13\u6CE8",
                    color = MaterialTheme.colorScheme.primary
                ) {
                    scope.launch {
                        PomodoroRestContinueEmitter(state)()
                    }
                }
                Spacer(modifier = Modifier.width(Layout.padding.horizontal))
                MainConfirmButton(
                    modifier = Modifier.weight(1F),
                    text = "\u4F11\u606F\u4E00\u4E0B",
                ) {
                    scope.launch {
                        PomodoroRestEmitter(state)()
                    }
                }
            }
        }
    }
}

/**
 * A settings sheet whose content gets the work minutes, break minutes and enabled states from
 * FocusViewModel, plus the picker state it shares with PomodoroTimePickerActionSheet.
 */
@Composable
fun PomodoroSettingActionSheet(
    isShow: Boolean,
    pickerState: PomodoroTimePickerState,
    onDismissRequest: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // koinViewModel resolves the ViewModel for the current ViewModelStoreOwner, so this sheet and
    // PomodoroTitleActionSheet share one FocusViewModel when they sit under the same owner.
    val viewModel: FocusViewModel = koinViewModel()
    val workMinutes = viewModel.workMinutesState()
    val breakMinutes = viewModel.breakMinutesState()
    val enabled = viewModel.enabledState()
    // The sheet is hidden while pickerState.pending is true, and PomodoroTimePickerActionSheet
    // shows on that same flag instead. Once pending clears, this sheet comes back if isShow is
    // still true.
    flatActionSheet(
        visible = isShow && !pickerState.pending.value,
        onDismissRequest = onDismissRequest
    ) {
        // animateContentSize animates the column's size whenever the settings content grows or
        // shrinks.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        topStart = Layout.roundShape.large,
                        topEnd = Layout.roundShape.large,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(Layout.padding.all)
                .navigationBarsPadding()
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "\u8BBE\u7F6E\u756A\u8304\u8BA1\u65F6",
                fontSize = Layout.fontSize.medium,
            )
            Spacer(modifier = Modifier.height(Layout.padding.all))
            SettingFloatCard {
                // The content receives the coroutine scope, the picker state and the three
                // view-model states, and its SettingContent is called directly.
                PomodoroSettingContent(
                    scope = scope,
                    state = pickerState,
                    workMinutes = workMinutes,
                    breakMinutes = breakMinutes,
                    repeat = enabled,
                ).SettingContent()
            }
        }
    }
}

/**
 * A picker sheet shown while state.pending is true, with state.title above a wheel of
 * state.options. Turning the wheel changes only a local copy, selectedTime, which is passed to
 * TimePickerConfirmEmitter on confirm.
 */
@Composable
fun PomodoroTimePickerActionSheet(state: PomodoroTimePickerState) {
    val scope = rememberCoroutineScope()
    flatActionSheet(
        visible = state.pending.value,
        onDismissRequest = {
            scope.launch {
                TimePickerDismissEmitter(state)
            }
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        topStart = Layout.roundShape.large,
                        topEnd = Layout.roundShape.large,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(top = Layout.padding.all)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Local selection, reset whenever the stored value changes
            val selectedTime = remember(state.selected.value) { mutableStateOf(state.selected.value) }
            Text(
                text = state.title.value,
                fontSize = Layout.fontSize.medium,
            )
            Spacer(modifier = Modifier.height(Layout.padding.all))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp),
            ) {
                // initialIndex is the position of selectedTime in options, and indexOf gives -1
                // when it is not in the list. Example: options [15, 25, 45] with selection 25
                // start the wheel at index 1. Each index change maps back to the option at that
                // index and calls cancelVibration. Each item shows its option through toString.
                ItemPicker(
                    itemCount = state.options.value.size,
                    initialIndex = state.options.value.indexOf(selectedTime.value),
                    onIndexChanged = { index ->
                        selectedTime.value = state.options.value[index]
                        cancelVibration()
                    },
                    placeholder = { },
                    itemContent = { index, _ ->
                        Text(text = state.options.value[index].toString())
                    },
                )
            }
            Spacer(modifier = Modifier.height(Layout.padding.all))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Layout.padding.all),
            ) {
                MainConfirmButton(
                    text = "\u786E\u8BA4",
                ) {
                    scope.launch {
                        // selectedTime is passed as the MutableState itself, not its current
                        // value, together with the picker state.
                        TimePickerConfirmEmitter(
                            timePickerState = state,
                            selectedTime = selectedTime,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(Layout.padding.all))
        }
    }
}

/**
 * A sheet for editing the title, with tag suggestions. The text field state lives here and is
 * shared with PomodoroTitleField, which draws the decoration around the field's inner text.
 */
@Composable
fun PomodoroTitleActionSheet(
    isShow: Boolean,
    onDismissRequest: () -> Unit
) {
    val viewModel: FocusViewModel = koinViewModel()
    val titleState = viewModel.titleState()
    // History tags start empty and are loaded each time the sheet opens. recommendTags come
    // straight from the view model.
    val historyTags = remember { mutableStateListOf<String>() }
    val recommendTags = viewModel.recommendTags()
    // The field starts as the stored title with the cursor at its end, and the effect below resets
    // it the same way on every opening.
    val contentTextField =
        remember { mutableStateOf(TextFieldValue(titleState.current, TextRange(titleState.current.length))) }
    // Keyed on isShow, so it runs on first composition and each time isShow changes. On opening,
    // it resets the field to the stored title, which discards any unsaved edit left from the last
    // opening, and replaces the history list. On closing it does nothing, so the last history
    // stays in the list.
    LaunchedEffect(isShow) {
        if (isShow) {
            contentTextField.value = TextFieldValue(titleState.current, TextRange(titleState.current.length))
            val historyTagList = viewModel.loadHistoryTags()
            // Clearing before adding stops the list from collecting repeated entries across
            // openings, which matters because tags are used as lazy item keys.
            historyTags.clear()
            historyTags.addAll(historyTagList)
        }
    }
    flatActionSheet(
        visible = isShow,
        onDismissRequest = onDismissRequest
    ) {
        val focusManager = LocalFocusManager.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(
                        topStart = Layout.roundShape.large,
                        topEnd = Layout.roundShape.large,
                    )
                )
                .pointerInput(Unit) {
                    // A tap anywhere on the sheet background clears focus, so the text field loses
                    // it. Child handlers that consume taps stop this from firing.
                    detectTapGestures { focusManager.clearFocus() }
                }
                .background(MaterialTheme.colorScheme.background)
                .padding(top = Layout.padding.all)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "\u4E13\u6CE8\u6807\u7B7E",
                fontSize = Layout.fontSize.medium,
            )
            Spacer(modifier = Modifier.height(Layout.padding.all))
            val focusRequester = remember { FocusRequester() }
            // Focus is requested in an effect, so the call runs after composition has attached the
            // focusRequester modifier below. Requesting focus before it is attached throws. Each
            // opening focuses the field again.
            LaunchedEffect(isShow) {
                if (isShow) focusRequester.requestFocus()
            }
            val textBasicStyle = TextStyle(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = Layout.fontSize.small,
            )
            // The IME Done action and the field's confirm button write the title. Dismissing the
            // sheet any other way leaves titleState unchanged.
            val keyboardActions = KeyboardActions(
                onDone = {
                    focusTitleSheetSubmit(titleState, onDismissRequest, contentTextField)
                },
            )
            // ImeAction.Done gives the keyboard a Done key, which fires the onDone handler above.
            val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
            // Every edit stores the whole TextFieldValue, including cursor and selection, so the
            // field and PomodoroTitleField read the same state. The decoration box builds a
            // PomodoroTitleField from the shared field, the title state, the dismiss callback, the
            // color and both tag lists, then calls it with the inner text composable.
            BasicTextField(
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                value = contentTextField.value,
                onValueChange = {
                    contentTextField.value = it
                },
                textStyle = textBasicStyle,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                cursorBrush = SolidColor(MaterialTheme.colorScheme.onBackground),
                decorationBox = { text ->
                    PomodoroTitleField(
                        contentTextField,
                        titleState,
                        onDismissRequest,
                        MaterialTheme.colorScheme.onBackground,
                        historyTags,
                        recommendTags,
                    )(text)
                },
            )
            // A spacer with imePadding takes the keyboard's inset as its height, which keeps the
            // sheet's content above the on-screen keyboard.
            Spacer(modifier = Modifier.imePadding())
        }
    }
}
