/*
 * Builds the note detail screen: a read view with a top menu bar, and an edit mode with its own
 * editor bars, both driven by a NoteEditorState taken from NoteDetailViewModel. NoteDetailPage
 * loads the note by id, creates the editor state once the entity arrives and hands it to
 * NoteContentEditor. In both composables, state.exitDialogVisible being true is treated as edit
 * mode. It swaps which bars are shown, enables the back handler, requests focus and gates draft
 * saving. Dialogs, popups and sheets are not drawn inline; each screen stores them as a lambda in
 * the route registry under its own key. Whatever renders that registry draws them above the page.
 */
package com.prileza.check.list.page.note

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prileza.check.list.base.positionSource as AnchorPopup
import com.prileza.check.list.base.BackButton
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.OnePixelLine as CommonDivider
import com.prileza.check.list.base.CommonIconButton
import com.prileza.check.list.base.ExitDialog
import com.prileza.check.list.base.LocalPopupMapState as LocalRouteComposableRegistry
import com.prileza.check.list.base.positionPopup as PopupHost
import com.prileza.check.list.base.FolderActionSheet as SelectFolderActionSheet
import com.prileza.check.list.page.main.note.PopMenuItem as NoteMenuItem
import com.prileza.check.list.page.resume.ResumeBottomBar
import app.focus.sheet.FocusDateTimePickerActionSheet
import app.note.search.NoteEditorState
import app.resources.Res
import app.resources.icCommonMenu
import app.resources.icEditEdit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel
import app.task.sheet.PickerResult
import app.list.base.CommonConfirmDialogState
import popup.ContextMenuBox
import app.list.base.ContextMenuState
import androidx.activity.compose.BackHandler as EditorBackHandler
import popup.autoScroll
import app.list.base.copyToClipboard
import app.note.search.isDefaultFolder
import app.list.base.DraftImagePreviewer
import app.list.base.ImagePickerState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectFolderActionSheetState
import app.alarm.AppSettings
import app.theme.Layout
import app.theme.LocalAppState as LocalExtraStore
import app.theme.LocalGoVip as LocalFinishAction
import app.util.nowMillis
import app.util.rememberCommonPicker as rememberCommonImagePicker
import widget.EditorBottomBar
import widget.EditorTextButton
import widget.EditorTopBar
import app.note.sheet.NoteAction as NoteOperation
import app.note.sheet.NoteTagEditorDialog
import app.note.sheet.TagInputState as TagEditState

/**
 * Multiplier from font size to line height; with the 17.sp used below it gives a line height of 17
 * × 1.6 = 27.2.sp.
 */
const val lineHeightScale = 1.6f

/**
 * Editor body for one NoteEditorState. Shows the top and bottom editor bars only in edit mode,
 * saves drafts after typing pauses, and places the scrolling content between the bars.
 */
@Composable
fun NoteContentEditor(
    state: NoteEditorState,
    scrollState: ScrollState,
    onTag: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    val extraStore = LocalExtraStore.current
    val density = LocalDensity.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    // IME insets are passed to the content so it can account for the keyboard when sizing against
    // the viewport.
    val windowInsets = WindowInsets.ime

    // These holders come from NoteEditorState under their own names, and are used by what they are
    // passed to below. dialogController feeds the confirm dialog, draftStore the popup host,
    // vipChecker the exit dialog and imagePicker the date-time sheet.
    val dialogState = state.dialogController
    val popupState = state.draftStore
    val exitDialogState = state.vipChecker
    val dateTimePickerState = state.imagePicker
    val focusRequester = remember { FocusRequester() }

    // Opens the date-time sheet seeded with the current mark time, limited to 0 through the
    // present moment. Dismissed leaves the mark time as it is, Cancelled clears it to null, and
    // Set stores the chosen date.
    suspend fun requestSetMarkTime() {
        val result = dateTimePickerState.request(
            "设置日期",
            timestamp = state.markTimeState.value,
            range = Pair(0L, nowMillis()),
        )
        when (result) {
            PickerResult.Dismissed -> Unit
            PickerResult.Cancelled -> state.setMarkTime(null)
            is PickerResult.Set -> state.setMarkTime(result.date)
        }
    }

    // Picked images are handed to NoteImagePickerJob on the IO dispatcher, so that work runs off
    // the main thread.
    val imagePicker = rememberCommonImagePicker(dialogState) { list ->
        coroutineScope.launch(Dispatchers.IO) {
            NoteImagePickerJob(state, list).run()
        }
    }
    // Remembered per state object, so the callbacks always act on the current note's image list.
    val imagePickerState = remember(state) {
        // onAdd clears focus before launching the picker. onMove removes first and then inserts at
        // the target index, counted after removal. For [a, b, c], moving 0 to 2 removes a to give
        // [b, c], then inserts it at 2, giving [b, c, a].
        ImagePickerState(
            images = state.imageList,
            onAdd = { fromCamera ->
                focusManager.clearFocus()
                imagePicker.launch(fromCamera)
            },
            onMove = { from, to ->
                state.imageList.add(to, state.imageList.removeAt(from))
                state.saveDraft()
            },
            onRemove = { state.removeImage(it) },
        )
    }
    val tagState = remember(state) {
        // The add callback ignores duplicates and re-sorts after inserting, so tagList stays
        // sorted. Adding "c" to ["b", "d"] gives ["b", "d", "c"], then ["b", "c", "d"]. Removing a
        // missing tag finds index -1 and changes nothing. A draft is saved only when the list
        // actually changed.
        TagEditState(
            state.tagList,
            state.tagSet,
            { tag ->
                if (!state.tagList.contains(tag)) {
                    state.tagList.add(tag)
                    state.tagList.sort()
                    state.saveDraft()
                }
            },
            { tag ->
                val index = state.tagList.indexOf(tag)
                if (index != -1) {
                    state.tagList.removeAt(index)
                    state.saveDraft()
                }
            },
        )
    }
    // Each recomposition replaces the entry under this key, so the overlays always capture the
    // latest states.
    LocalRouteComposableRegistry.current.composables["note_detail_content_editor"] = {
        DraftImagePreviewer(imagePickerState)
        CommonConfirmDialog(dialogState)
        LaunchedEffect(exitDialogState.visible.value) {
            // Focus is dropped whenever the exit dialog becomes visible.
            if (exitDialogState.visible.value) focusManager.clearFocus()
        }
        ExitDialog(exitDialogState)
        PopupHost(popupState)
        FocusDateTimePickerActionSheet(dateTimePickerState)
        NoteTagEditorDialog(tagState)
    }
    // The back handler is enabled only in edit mode; there, back runs handleExit instead of
    // leaving the page.
    EditorBackHandler(state.exitDialogVisible.value) {
        coroutineScope.launch { state.handleExit() }
    }
    // Reruns when edit mode toggles or a different entity is set. Leaving edit mode clears
    // undo/redo history. Entering it calls fetchAllContent and then requests focus.
    LaunchedEffect(state.exitDialogVisible.value, state.noteEntity) {
        if (!state.exitDialogVisible.value) {
            state.clearUndoRedo()
            return@LaunchedEffect
        }
        state.fetchAllContent()
        try {
            // FocusRequester throws if it isn't attached to a focusable node yet. The exception is
            // caught so the effect ends without crashing.
            focusRequester.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Latest typed text, written by NoteEditorContent; null until the first input.
    val inputText = remember { mutableStateOf<String?>(null) }
    // Saves the draft one second after new input while still editing
    LaunchedEffect(inputText.value, state.exitDialogVisible) {
        // Every new value restarts this effect and cancels the pending delay, so a draft is
        // written only after a full second without new input. The mode is checked again after the
        // wait, so nothing is saved if editing ended meanwhile.
        if (inputText.value.isNullOrEmpty()) return@LaunchedEffect
        delay(1000L)
        if (state.exitDialogVisible.value) state.saveDraft()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // animateContentSize animates the height change as the editor top bar appears and
        // disappears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            if (state.exitDialogVisible.value) {
                Spacer(modifier = Modifier.statusBarsPadding())
                // The top bar receives a changed flag (not isUnchanged), the current text length,
                // the maximum length and a save action. The trailing content adds the exit button.
                EditorTopBar(
                    imagePickerState,
                    dialogState,
                    !state.isUnchanged(),
                    state.contentField.value.text.length,
                    state.maxContentLength,
                    { coroutineScope.launch { state.save() } },
                ) {
                    // Exit button colors are the onBackground color at 60% alpha for text and 6%
                    // for the fill.
                    val contentColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                    val backgroundColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.06f)
                    EditorTextButton(
                        "退出",
                        true,
                        contentColor = contentColor,
                        backgroundColor = backgroundColor,
                        onClick = {
                            coroutineScope.launch { state.handleExit() }
                        },
                    )
                }
            }
        }
        // weight(1f) gives the editor all height left between the bars; that height, converted to
        // pixels, is passed down as the viewport height.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            val viewportHeightPx = with(density) { maxHeight.toPx() }
            val fontSize = 17.sp
            val textColor = MaterialTheme.colorScheme.onBackground
            val textStyle = TextStyle(
                color = textColor,
                fontSize = fontSize,
                lineHeight = fontSize * lineHeightScale,
            )
            AutoScrollHover(scrollState = scrollState) {
                // The trailing () invokes what NoteEditorContent returns, inside the auto-scroll
                // wrapper.
                NoteEditorContent(
                    scrollState,
                    state,
                    focusRequester,
                    softwareKeyboardController,
                    density,
                    viewportHeightPx,
                    windowInsets,
                    textStyle,
                    tagState,
                    imagePickerState,
                    coroutineScope,
                    dateTimePickerState,
                    onTag,
                    fontSize,
                    textColor,
                    inputText,
                )()
            }
        }
        // Each bar action is passed as null when it doesn't apply. That is undo when hasUndo is
        // false, redo when redoStack is empty, and set-mark-time once a mark time already exists.
        // One slot is always null.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            if (state.exitDialogVisible.value) {
                EditorBottomBar(
                    tagState,
                    imagePickerState,
                    dialogState,
                    if (state.hasUndo()) {
                        { state.undo() }
                    } else null,
                    if (state.redoStack.isNotEmpty()) {
                        { state.redo() }
                    } else null,
                    null,
                    if (state.markTimeState.value == null) {
                        { coroutineScope.launch { requestSetMarkTime() } }
                    } else null,
                )
            }
        }
    }
}

/**
 * Wraps content in a ContextMenuBox and scrolls scrollState while the hover position moves.
 * autoScroll gets the box's measured size to judge where the pointer is.
 */
@Composable
fun AutoScrollHover(
    scrollState: ScrollState,
    content: @Composable () -> Unit,
) {
    val hoverState = remember { ContextMenuState() }
    ContextMenuBox(hoverState) {
        // Stays IntSize.Zero until the first measure; onSizeChanged keeps it current afterwards.
        val boxSize = remember { mutableStateOf(IntSize.Zero) }
        // A new hover position cancels the previous autoScroll run and starts another with the
        // latest position.
        LaunchedEffect(hoverState.hoverPosition.value) {
            hoverState.autoScroll(scrollState, boxSize.value)
        }
        Box(
            modifier = Modifier
                .onSizeChanged {
                    boxSize.value = it
                }
        ) {
            content()
        }
    }
}

/**
 * Page for one note id. Shows a read-mode top bar with edit and menu buttons, the editor body, and
 * a restore/delete bar for trashed notes. Drafts and saves are forwarded to the view model.
 */
@Composable
fun NoteDetailPage(
    noteId: String,
    showBack: Boolean = true,
    noteEdit: Boolean,
    onTag: (String) -> Unit,
    onBack: () -> Unit,
) {
    val extraStore = LocalExtraStore.current
    val coroutineScope = rememberCoroutineScope()
    val finishAction = LocalFinishAction.current
    val viewModel = koinViewModel<NoteDetailViewModel>()
    val noteEntity = viewModel.noteEntity.value
    // Until the flow emits, AppSettings.Normal.noteWordLimit is used as the value.
    val noteFiles by viewModel.noteFiles.collectAsState(initial = AppSettings.Normal.noteWordLimit)
    val dialogState = remember { CommonConfirmDialogState() }
    val routeRegistry = LocalRouteComposableRegistry.current
    // Null until the view model has an entity. Only a new noteEntity rebuilds the state, so
    // noteFiles is read as it is at that moment.
    val editorState = remember(noteEntity) {
        noteEntity?.let {
            NoteEditorState(
                extraStore,
                it,
                noteFiles,
                noteEdit,
                finishAction,
                { content, markTime, tags, images ->
                    viewModel.saveNote(content, markTime, tags, images)
                },
                { id ->
                    coroutineScope.launch { viewModel.saveDraft(id) }
                },
            )
        }
    }
    // hideBar marks a trashed note: it hides the edit and trash menu items and shows the
    // restore/delete bar instead.
    val hideBar = editorState != null && editorState.isTrashed()
    val editing = editorState != null && editorState.exitDialogVisible.value
    val folderSheetState = remember { SelectFolderActionSheetState() }
    val popupState = remember { PopupState() }
    val selectedFolderIndex = viewModel.selectedFolderIndex()
    // Page-level overlays. The folder sheet gets the selected index, the total folder count and
    // only the non-default folders.
    routeRegistry.composables["note_detail_page"] = {
        CommonConfirmDialog(dialogState)
        PopupHost(popupState)
        SelectFolderActionSheet(
            selectedFolderIndex.value,
            viewModel.folderList.size,
            viewModel.folderList.filter { !it.isDefaultFolder() },
            folderSheetState,
            dialogState,
            { folder -> viewModel.moveToFolder(folder) },
        )
    }
    // Loads the note whenever noteId changes. The launch runs in the composition's scope, so it is
    // cancelled if the page leaves composition.
    DisposableEffect(noteId) {
        coroutineScope.launch { viewModel.loadNote(noteId) }
        onDispose { }
    }
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // The top bar takes the surface color once the content has scrolled
        val topBarColor by animateColorAsState(
            if (scrollState.value >= 10) {
                MaterialTheme.colorScheme.surface
            } else {
                MaterialTheme.colorScheme.background
            }
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            // The read-mode top bar is shown only outside edit mode, where the editor supplies its
            // own bar.
            if (!editing) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(topBarColor),
                ) {
                    Spacer(modifier = Modifier.statusBarsPadding())
                    val verticalPadding by animateDpAsState(
                        if (editing) Layout.spacing.compact else Layout.spacing.regular
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Layout.spacing.horizontal, vertical = verticalPadding),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (showBack) {
                            BackButton { onBack() }
                        }
                        Spacer(modifier = Modifier.weight(1f))
                        // Does nothing until the editor state exists.
                        CommonIconButton(
                            icon = Res.drawable.icEditEdit,
                            onClick = { editorState?.requestExitConfirm() },
                        )
                        Spacer(modifier = Modifier.width(Layout.spacing.compact))
                        Box(modifier = Modifier.animateContentSize(alignment = Alignment.CenterEnd)) {
                            // Remembered once, so the menu keeps one anchor bound to popupState,
                            // aligned to the end.
                            val positionSourceState = remember {
                                PositionSourceState(popupState, PopupAlign.End, Color.Transparent)
                            }
                            AnchorPopup(
                                true,
                                positionSourceState,
                                {
                                    Column(
                                        modifier = Modifier
                                            .width(200.dp)
                                            .padding(vertical = Layout.spacing.regular)
                                            .clip(Layout.shapes.card)
                                            .background(MaterialTheme.colorScheme.surface),
                                    ) {
                                        // Each menu item first emits true on the anchor state
                                        // before running its action. A null content is copied as
                                        // an empty string.
                                        NoteMenuItem(NoteOperation.CopyContent) {
                                            coroutineScope.launch {
                                                positionSourceState.emit(true)
                                                noteEntity?.let { copyToClipboard(it.content ?: "") }
                                            }
                                        }
                                        CommonDivider()
                                        NoteMenuItem(NoteOperation.CopyId) {
                                            coroutineScope.launch {
                                                positionSourceState.emit(true)
                                                noteEntity?.let { copyToClipboard(it.id) }
                                            }
                                        }
                                        if (!hideBar) {
                                            CommonDivider()
                                            // Setting the flag to true switches the page into edit
                                            // mode.
                                            NoteMenuItem(NoteOperation.Edit) {
                                                coroutineScope.launch {
                                                    positionSourceState.emit(true)
                                                    editorState?.exitDialogVisible?.value = true
                                                }
                                            }
                                            CommonDivider()
                                            NoteMenuItem(NoteOperation.Trashed) {
                                                coroutineScope.launch {
                                                    positionSourceState.emit(true)
                                                    // Trashing happens only after the user confirms, and
                                                    // the page then navigates back.
                                                    if (noteEntity != null && dialogState.requestResult(message = "💥 确认将笔记移入回收站吗？", confirmText = "确认")) {
                                                        viewModel.trashNote(noteEntity)
                                                        onBack()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                },
                            ) { _ ->
                                CommonIconButton(
                                    icon = Res.drawable.icCommonMenu,
                                    onClick = {
                                        coroutineScope.launch { positionSourceState.show() }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // The editor area stays empty until an editor state exists; tag clicks are forwarded
            // to onTag through a coroutine.
            if (editorState != null) {
                NoteContentEditor(editorState, scrollState) { tag ->
                    coroutineScope.launch { onTag(tag) }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            // Shown only for a loaded, trashed note.
            if (noteEntity != null && hideBar) {
                ResumeBottomBar(
                    {
                        coroutineScope.launch(Dispatchers.IO) {
                            // Permanent delete runs on IO after confirmation; navigation back is
                            // switched to Main.
                            if (dialogState.requestResult(message = "💥 确认永久删除笔记吗？", confirmText = "删除")) {
                                viewModel.deleteForever(noteEntity)
                                withContext(Dispatchers.Main) { onBack() }
                            }
                        }
                    },
                    {
                        coroutineScope.launch(Dispatchers.IO) {
                            // select returns null when no folder is picked, and then nothing is
                            // restored and the page stays.
                            folderSheetState.select()?.let { folder ->
                                viewModel.restoreNote(noteEntity, folder)
                                withContext(Dispatchers.Main) { onBack() }
                            }
                        }
                    },
                )
            }
        }
        // imePadding gives this spacer the keyboard's height, so the weighted editor area shrinks
        // and stays above the keyboard.
        Spacer(modifier = Modifier.imePadding())
    }
}
