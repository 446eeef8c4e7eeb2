/*
 * Builds a note search screen in Compose: a result list under an overlaid header, and a bottom
 * panel holding a tag chip row, a one-line query field and the selection actions. The query lives
 * in the view model's searchText state, and each change of it re-runs model.search and ends any
 * selection, while tag chips and an optional starting tag write "#name" into that same state.
 * Result rows share the selection, menu, confirm, file and bounds states. The folder sheet, menus
 * and confirm dialog are registered in a shared popup map rather than drawn inline, and the
 * top-level functions are thin wrappers the page calls.
 */
package app.note.search

import app.list.base.CommonHorizontalScrollerBar as LazyRowScrollbar
import com.prileza.check.list.base.positionPopup as NoteMenuPopup
import androidx.activity.compose.BackHandler as PlatformBackHandler
import app.list.base.SelectableListState
import app.list.base.SelectionBar
import app.list.base.isDesktop
import app.list.base.isIos
import app.resources.Res
import app.resources.ic_keyboard
import app.alarm.AppSettings
import app.theme.Layout
import app.theme.LocalHideLoading
import app.theme.LocalShowLoading
import com.prileza.check.list.base.NormalNav as BackTitleBar
import com.prileza.check.list.base.CommonConfirmDialog as CommonConfirmationDialog
import com.prileza.check.list.base.FolderActionSheet
import com.prileza.check.list.base.HintText
import com.prileza.check.list.base.LifecycleEvent
import com.prileza.check.list.base.LocalPopupMapState as LocalPopupPageState
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.positionPopup as PopupLayer
import com.prileza.check.list.domain.room.po.FolderEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.main.note.SelectionActions
import app.list.base.FileListState
import com.prileza.check.list.page.note.select
import com.prileza.check.list.page.note.NoteSearchViewModel
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stores the whole TextFieldValue, cursor and composition included, so any edit or cursor move
 * changes searchText.value and restarts the search effect keyed on it.
 */
fun onSearchTextChange(state: MutableState<TextFieldValue>, it: TextFieldValue) {
    state.value = it
}
fun runAction(action: () -> Unit) = action()
/**
 * Offers only folders a note can be moved to: default folders are dropped, and so is the folder
 * whose id equals the current folder id. For example, with folders Default, B and C and current id
 * B, the result is [C].
 */
fun filterFolders(model: NoteSearchViewModel, state: MutableState<String>) = model.folderList.filter { !it.isDefaultFolder() }.filter { state.value != it.id }
fun unwrapFolders(state: State<List<FolderEntity>>) = state.value
suspend fun deleteSelectedNotes(model: NoteSearchViewModel, onStart: () -> Unit, onFinish: () -> Unit, list: List<NoteEntity>) {
    model.deleteNotes(list, onStart, onFinish)
}
fun selectFolder(model: NoteSearchViewModel, onSelect: (String, Boolean) -> Unit, id: String, flag: Boolean) {
    // Clears the view model's current note before handing the id and flag on to the caller's
    // callback.
    model.currentNote.value = null
    onSelect(id, flag)
}
fun setSearchTag(state: MutableState<TextFieldValue>, s: String) {
    // Puts the cursor after the last character, so "#work" gets TextRange(5) and typing continues
    // at the end instead of at position 0.
    state.value = TextFieldValue(s, selection = TextRange(s.length))
}
fun performSearch(model: NoteSearchViewModel, state: MutableState<TextFieldValue>) = searchWithText(model, state)
fun getFolderList(state: State<List<FolderEntity>>) = unwrapFolders(state)
suspend fun deleteNotes(model: NoteSearchViewModel, onStart: () -> Unit, onFinish: () -> Unit, list: List<NoteEntity>) = deleteSelectedNotes(model, onStart, onFinish, list)
fun selectFolderAndNotify(model: NoteSearchViewModel, onSelect: (String, Boolean) -> Unit, id: String, flag: Boolean) = selectFolder(model, onSelect, id, flag)
fun setSearchTagText(state: MutableState<TextFieldValue>, s: String) = setSearchTag(state, s)
/**
 * Searches with the plain text only. Any exception from model.search is printed and swallowed, so
 * a failing search leaves the page and the previous results as they were.
 */
fun searchWithText(model: NoteSearchViewModel, state: MutableState<TextFieldValue>) {
    try {
        model.search(state.value.text)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
/**
 * Runs a search only when the lifecycle callback passes true, and does nothing on false.
 */
fun onSearchToggle(model: NoteSearchViewModel, state: MutableState<TextFieldValue>, z: Boolean) {
    if (z) searchWithText(model, state)
}
fun invokeDismiss(selectState: SelectableListState<NoteEntity>) = selectState.exitSelection()
/**
 * Records the bounds in root coordinates, the same space every result row receives through the
 * bounds state.
 */
fun updateBounds(state: MutableState<Rect>, it: LayoutCoordinates) = run { state.value = it.boundsInRoot() }
fun updateSize(state: MutableState<IntSize>, size: IntSize) = run { state.value = size }

@Composable
fun NoteSearchPage(
    tag: String? = null,
    onDetail: (String, Boolean) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val manager = LocalFocusManager.current
    val model = koinViewModel<NoteSearchViewModel>()
    // The soft keyboard counts as shown once it covers more than 100px
    val imeVisible = WindowInsets.ime.getBottom(density) > 100
    val requester = remember { FocusRequester() }
    val searchText = model.searchText
    val list = model.noteList
    val showLoading = LocalShowLoading.current
    val hideLoading = LocalHideLoading.current
    LaunchedEffect(Unit) {
        // With a non-empty tag the field starts as "#tag", which the search effect below then
        // runs. Without one, the field only gets focus, and an exception thrown by requestFocus is
        // printed rather than ending the effect.
        if (!tag.isNullOrEmpty()) setSearchTagText(searchText, "#" + tag) else try { requester.requestFocus() } catch (e: Exception) { e.printStackTrace() }
    }
    // Keyed on the whole TextFieldValue, so a change of selection alone also restarts the search.
    // A new key cancels the effect still running for the previous value.
    LaunchedEffect(searchText.value) { performSearch(model, searchText) }
    LifecycleEvent { onSearchToggle(model, searchText, it) }
    val menuState = model.noteMenuState
    val popupState = model.popupState
    val folderSheetState = model.folderSheetState
    val confirmState = model.confirmDialogState
    val displayMode by model.displayModeFlow.collectAsState(AppSettings.Normal.noteLimit)
    // Recomputed when the current folder id or the folder list instance changes. derivedStateOf
    // then re-filters on reads of currentFolderId inside filterFolders.
    val folders = remember(model.currentFolderId.value, model.folderList) { derivedStateOf { filterFolders(model, model.currentFolderId) } }
    // Popups of this page are drawn by the shared popup layer
    LocalPopupPageState.current.composables["note_search"] = {
        FolderActionSheet(displayMode, model.folderList.size, getFolderList(folders), folderSheetState, confirmState) { folder ->
            model.moveSelectedNotes(folder)
        }
        NoteMenuPopup(menuState)
        PopupLayer(popupState)
        CommonConfirmationDialog(confirmState)
    }
    val selectState = model.selectableListState
    val fileState = remember { FileListState() }
    // Any change of the query, including the first composition, drops the current selection, so
    // selected items always belong to the results on screen.
    LaunchedEffect(searchText.value) { selectState.exitSelection() }
    // Back is intercepted only while selecting and then just leaves selection mode. Otherwise the
    // handler is disabled and back is not handled here.
    PlatformBackHandler(selectState.selectionActive.value) { invokeDismiss(selectState) }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Box(Modifier.fillMaxWidth().weight(1f)) {
            val headerSize = remember { mutableStateOf(IntSize.Zero) }
            val bounds = remember { mutableStateOf(Rect.Zero) }
            // The header Column below is declared after this list in the same Box, so it is drawn
            // on top of the list rather than above it.
            LazyColumn(Modifier.fillMaxSize().onGloballyPositioned { updateBounds(bounds, it) }) {
                // An empty result still gets one full-size placeholder item, so the list keeps
                // filling its parent.
                if (list.isEmpty()) {
                    item("emptyRow", "empty") {
                        Box(Modifier.fillParentMaxSize())
                    }
                }
                if (!list.isEmpty()) {
                    // Leaves room for the header drawn above the list
                    item {
                        // Reserves exactly the measured header height so the first result is not
                        // hidden under the overlay. For example, 120 px at a density of 3 gives 40
                        // dp.
                        Spacer(Modifier.height(with(density) { headerSize.value.height.toDp() }))
                    }
                }
                for (entity in list) {
                    // Keys are note ids, so each id may appear only once in noteList, because
                    // LazyColumn rejects duplicate keys.
                    item(entity.id) {
                        SearchResultItem(selectState, menuState, scope, entity, model, onDetail, showLoading, hideLoading, confirmState, searchText, fileState, manager, bounds)
                    }
                }
                item {
                    Spacer(Modifier.height(Layout.dimens.medium))
                }
            }
            // Reports its size on every change, including the animated steps of
            // animateContentSize, and the list spacer follows that height.
            Column(Modifier.animateContentSize().onSizeChanged { updateSize(headerSize, it) }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                if (selectState.selectionActive.value) {
                    // While selecting, the header shows the selection bar on a surface background.
                    // Otherwise it shows the back title bar.
                    Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Spacer(Modifier.statusBarsPadding())
                        SelectionBar(selectState)
                        OnePixelLine()
                    }
                } else {
                    Spacer(Modifier.statusBarsPadding())
                    BackTitleBar(onBack = { runAction(onBack) })
                }
            }
        }
        // The bottom panel stacks the selection actions, or the tag row and query field when not
        // selecting, above the inset spacers.
        Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            OnePixelLine()
            Box(Modifier.fillMaxWidth().animateContentSize()) {
                if (selectState.selectionActive.value) {
                    // Both actions are enabled only while at least one item is selected.
                    SelectionActions(
                        canDelete = !selectState.selectedItems.isEmpty(),
                        canAction = !selectState.selectedItems.isEmpty(),
                        onAction = {
                            scope.launch {
                                // Selection ends and the search re-runs only after a folder is
                                // picked and the notes moved there. Dismissing the folder sheet
                                // leaves the selection as it is.
                                if (folderSheetState.select()?.let { model.moveSelectedNotes(it) } != null) {
                                    invokeDismiss(selectState)
                                    performSearch(model, searchText)
                                }
                            }
                        },
                        onDelete = {
                            scope.launch { trashConfirmContinuation(confirmState, selectState, model, searchText) }
                        },
                    )
                }
            }
            if (!selectState.selectionActive.value) {
                // A leading "#" is ignored, and then every "#" is removed from the text. "#wo"
                // matches "work", "#a#b" becomes "ab", and an empty query keeps all tags because
                // every string contains "".
                val tags = model.tagList.filter {
                    var text = searchText.value.text
                    if (text.startsWith("#")) {
                        text = text.replace("#", "")
                    }
                    it.contains(text)
                }
                Column(Modifier.animateContentSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The whole tag block, label and scrollbar included, disappears when no tag
                    // matches, and animateContentSize animates that collapse.
                    if (tags.isNotEmpty()) {
                        Spacer(Modifier.height(Layout.dimens.medium * 1.2f))
                        Text(
                            "📍 搜索标签：",
                            Modifier.padding(start = Layout.dimens.medium),
                            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                            fontSize = Layout.fontSizes.small,
                            lineHeight = Layout.fontSizes.small,
                        )
                        Spacer(Modifier.height(Layout.dimens.medium))
                        val rowState = rememberLazyListState()
                        LazyRow(
                            Modifier.fillMaxWidth(),
                            state = rowState,
                            contentPadding = PaddingValues(horizontal = Layout.dimens.medium),
                            horizontalArrangement = Arrangement.spacedBy(Layout.dimens.small),
                        ) {
                            for (tagName in tags) {
                                // Tag names act as item keys, so tagList must not hold the same
                                // name twice.
                                item(tagName) {
                                    Text(
                                        "#$tagName",
                                        Modifier.clip(Layout.shapes.medium).background(MaterialTheme.colorScheme.background).clickable { setSearchTagText(searchText, "#" + tagName) }.padding(Layout.dimens.small),
                                    )
                                }
                            }
                        }
                        // The scrollbar reads the same LazyListState as the row above, so it
                        // follows that row's scroll position.
                        LazyRowScrollbar(rowState, PaddingValues(start = Layout.dimens.medium, top = Layout.dimens.medium, end = Layout.dimens.medium))
                    }
                }
                Spacer(Modifier.height(Layout.dimens.medium))
                Row(Modifier.fillMaxWidth().padding(horizontal = Layout.dimens.medium), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    val style = TextStyle(
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                        fontSize = Layout.fontSizes.medium,
                    )
                    // Desktop gets no keyboard button. Elsewhere, tapping it clears focus from the
                    // field.
                    if (!isDesktop()) {
                        // Hides the soft keyboard
                        Box(Modifier.clip(Layout.shapes.medium).background(MaterialTheme.colorScheme.background).clickable { manager.clearFocus() }.padding(Layout.dimens.medium)) {
                            Icon(
                                painterResource(Res.drawable.ic_keyboard),
                                null,
                                Modifier.size(18.dp),
                                tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                            )
                        }
                        Spacer(Modifier.width(Layout.dimens.small))
                    }
                    // The focusRequester modifier ties this field to the requester used by the
                    // first effect, so the initial focus lands here.
                    BasicTextField(
                        value = searchText.value,
                        onValueChange = { onSearchTextChange(searchText, it) },
                        modifier = Modifier.weight(1f).focusRequester(requester),
                        textStyle = style,
                        maxLines = 1,
                        decorationBox = { innerTextFiled ->
                            Box(Modifier.fillMaxWidth().clip(Layout.shapes.medium).background(MaterialTheme.colorScheme.background).padding(Layout.dimens.medium)) {
                                innerTextFiled()
                                // Drawn in the same Box as the inner field, so the hint overlays
                                // it and shows only while the query is empty.
                                HintText(
                                    searchText.value.text.isEmpty(),
                                    "请输入关键词..",
                                    style.copy(color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f)),
                                )
                            }
                        },
                    )
                    Spacer(Modifier.width(Layout.dimens.small))
                    // Calls the same onBack as the title bar.
                    Text(
                        "取消",
                        Modifier.clip(Layout.shapes.medium).background(MaterialTheme.colorScheme.background).clickable { runAction(onBack) }.padding(Layout.dimens.medium),
                        style = style.copy(color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)),
                    )
                }
                Spacer(Modifier.height(Layout.dimens.medium))
            }
        }
        Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(Modifier.animateContentSize()) {
                // With the keyboard hidden, the panel pads for the navigation bar. With it shown,
                // iOS adds only a small strip and other platforms add nothing, and the imePadding
                // spacer below supplies the keyboard height.
                if (!imeVisible) {
                    Spacer(Modifier.navigationBarsPadding())
                } else {
                    if (isIos()) {
                        Box(Modifier.fillMaxWidth().height(Layout.dimens.small))
                    }
                }
            }
            Spacer(Modifier.imePadding())
        }
    }
}
