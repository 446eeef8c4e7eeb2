/*
 * Draws the Note tab and each note's card. The tab takes NoteViewModel from Koin and loads notes
 * once through an effect. It groups the current folder's notes by day with buildHistoryItems and
 * renders each row through NoteItemBox, which shares the popup, selection, confirm and file states
 * remembered here. Selection lives in a SelectableListState that reads its source from the view
 * model at each call. While selection is active, the selection bar shows and the add button hides.
 * The item popup, folder sheet and confirm dialogs are registered in the page-wide popup map under
 * the key "note_body".
 */
package com.prileza.check.list.page.main.note

import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.domain.room.po.getInfoLabel
import com.prileza.check.list.domain.room.po.getTagList
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.geometry.Rect
import app.list.base.CommonConfirmDialogState
import app.list.base.FileListState
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.mainpage.LocalMainActions
import app.note.sheet.NoteBodyLambdas
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.FolderActionSheet
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.page.add.AddNoteActivity
import com.prileza.check.list.page.main.mainFabButton
import com.prileza.check.list.domain.room.po.FolderContentNoteIds
import com.prileza.check.list.domain.room.po.NoteEntity
import org.koin.compose.viewmodel.koinViewModel
import page.history.HistoryItemType
import page.history.buildHistoryItems

/**
 * The Note tab of the main page: the notes of the selected folder, newest first under a label for
 * each day. A tap opens the note; a long press starts selection, and the bar below the list acts
 * on the selected notes.
 */
@Composable
fun NoteBody(
    onNoteClick: (keyId: String, isAutoShowKeypad: Boolean) -> Unit,
    onNoteSearch: (searchText: String) -> Unit,
) {
    val viewModel = koinViewModel<NoteViewModel>()
    val mainActions = LocalMainActions.current
    // The rows reach the detail and the tag search through these actions, so both follow the
    // caller's callbacks.
    val actions = mainActions.copy(onNoteDetail = onNoteClick, onNoteSearch = onNoteSearch)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The VIP and login actions are handed to the view model on every recomposition, so it always
    // holds the current ones.
    viewModel.goVip = LocalGoVip.current
    viewModel.goLogin = LocalLoginAction.current
    val folder = viewModel.currentFolder
    // With no current folder the list is empty, and the empty placeholder shows.
    val notes = folder?.noteEntities.orEmpty()
    // Remembered once, but its lambda reads currentFolder at each call, so the selection follows
    // folder changes without being recreated.
    val selectState = remember { SelectableListState { viewModel.currentFolder?.noteEntities.orEmpty() } }
    val popupState = remember { PopupState() }
    val confirmState = remember { CommonConfirmDialogState() }
    val fileListState = remember { FileListState() }
    val rectState = remember { mutableStateOf<Rect?>(null) }
    // The folder's pinned notes.
    val topIds = (folder?.folderEntity?.content as? FolderContentNoteIds)?.topIds.orEmpty().toSet()

    // Runs once when NoteBody enters composition. It builds the loader for this view model and
    // invokes it inside the effect's coroutine.
    LaunchedEffect(Unit) { LoadNotesEffect(viewModel)() }
    // The item menus, the move's folder sheet, its count-limit prompt and the trash prompt open
    // above the page.
    LocalPopupMapState.current.composables["note_body"] = {
        positionPopup(popupState)
        FolderActionSheet(
            viewModel.folderModels.indexOfFirst { it.id == viewModel.currentFolder?.id },
            viewModel.folderModels.size,
            viewModel.folderModels.map { it.folderEntity },
            viewModel.folderSelectState,
            viewModel.getNoteConfirmState(),
        ) {}
        CommonConfirmDialog(viewModel.getNoteConfirmState())
        CommonConfirmDialog(confirmState)
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                // Grouped inside the LazyColumn content lambda, so the grouping is redone whenever
                // that content runs again with new notes.
                val historyItems = buildHistoryItems(notes) { it.updateTime }
                historyItems.forEach { historyItem ->
                    if (historyItem.itemType == HistoryItemType.TimeLabel) {
                        // Date labels are keyed by their content and carry their own content type,
                        // so Compose reuses label rows only for labels and note rows only for
                        // notes.
                        item(key = historyItem.content, contentType = HistoryItemType.TimeLabel) {
                            with(NoteDateColumn(historyItem)) { composeDate() }
                        }
                    } else {
                        // Every row that is not a time label holds a NoteEntity, so this cast
                        // matches how buildHistoryItems is used here.
                        val entity = historyItem.content as NoteEntity
                        // Keying by note id keeps each row's state with its note when rows shift.
                        item(key = entity.id, contentType = HistoryItemType.RecordItem) {
                            val box = NoteItemBox(
                                entity = entity,
                                popupState = popupState,
                                selectState = selectState,
                                scope = scope,
                                ids = topIds,
                                model = viewModel,
                                onSelect = { _, selected ->
                                    if (selected) selectState.select(entity) else selectState.deselect(entity)
                                },
                                onClick = {
                                    if (selectState.selectionActive.value) {
                                        // While selecting, a tap toggles the note's membership in
                                        // the selection instead of opening it.
                                        if (selectState.selectedItems.contains(entity)) selectState.deselect(entity)
                                        else selectState.select(entity)
                                    } else onNoteClick(entity.id, false)
                                },
                                onLongClick = { selectState.select(entity) },
                                confirmState = confirmState,
                                fileListState = fileListState,
                                actions = actions,
                                rectState = rectState,
                            )
                            with(box) { composeItem() }
                        }
                    }
                }
                if (historyItems.isEmpty()) {
                    // When there are no history items, meaning no notes, one placeholder row is
                    // shown instead.
                    item(key = "empty", content = NoteBodyLambdas.getBodyItemContent())
                }
            }
            // The bar acts on the current selection. On success, CloseSelectionEffect ends the
            // selection, which hides the bar and brings back the add button.
            if (selectState.selectionActive.value) {
                SelectionBarSlot(
                    selection = selectState,
                    scope = scope,
                    dialog = confirmState,
                    model = viewModel,
                    onSuccess = { CloseSelectionEffect(selectState)() },
                    onFailure = {},
                ).renderBar()
            }
        }
        // The round add button opens the note create sheet; it hides while notes are selected.
        if (!selectState.selectionActive.value) {
            // Anchored at the bottom end above the navigation bar. It starts AddNoteActivity
            // directly rather than going through onNoteClick.
            mainFabButton(Modifier.align(Alignment.BottomEnd).padding(Layout.padding.page).navigationBarsPadding()) {
                context.startActivity(Intent(context, AddNoteActivity::class.java))
            }
        }
    }
}

/**
 * One note's card in a result list: its text, its tags (a tap on one goes to [onSearchWord]) and
 * its date, framed while [selected]. While selecting, a tap goes to [onClick]; otherwise to
 * [onBackgroundClick] (false: open without the keyboard). Taps are ignored while [leave] is false
 * (the card drawn again beside its open menu).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoteBody(
    isSelectionActive: Boolean,
    selected: Boolean,
    item: NoteEntity,
    leave: Boolean,
    fileState: FileListState,
    onSearchWord: (String) -> Unit,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
    onLongClick: () -> Unit,
    onBackgroundClick: (Boolean) -> Unit,
    changeBounds: () -> Rect,
) {
    // Only selected changes the frame color.
    val borderColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface
    // enabled = leave switches off tap, double tap and long press together.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(Layout.roundShape.card)
            .border(1.5.dp, borderColor, Layout.roundShape.card)
            .background(MaterialTheme.colorScheme.surface)
            .combinedClickable(
                enabled = leave,
                onClick = { if (isSelectionActive) onClick() else onBackgroundClick(false) },
                onDoubleClick = onDoubleClick,
                onLongClick = onLongClick,
            )
            .padding(Layout.padding.medium),
    ) {
        // When foldState is true the text stops at three lines with an ellipsis; when it is false
        // the full text shows.
        Text(
            item.content.orEmpty(),
            maxLines = if (item.foldState.value) 3 else Int.MAX_VALUE,
            overflow = TextOverflow.Ellipsis,
            fontSize = Layout.fontSize.medium,
        )
        // The tag row is drawn only when the note has tags.
        val tags = item.getTagList()
        if (tags.isNotEmpty()) {
            Row(Modifier.padding(top = Layout.padding.small), horizontalArrangement = Arrangement.spacedBy(Layout.padding.small)) {
                // Each tag is clipped before it is made clickable, so its ripple is rounded. Its
                // tap is gated by leave, like the card's.
                tags.forEach { tag ->
                    Text(
                        "#$tag",
                        modifier = Modifier.clip(Layout.roundShape.small).clickable(enabled = leave) { onSearchWord(tag) },
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = Layout.fontSize.small,
                    )
                }
            }
        }
        // The info label is drawn last, in the outline color, under the text and tags.
        Text(
            item.getInfoLabel(),
            modifier = Modifier.padding(top = Layout.padding.small),
            fontSize = Layout.fontSize.small,
            color = MaterialTheme.colorScheme.outline,
        )
    }
}
