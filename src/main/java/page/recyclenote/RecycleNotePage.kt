/*
 * Shows the recycle bin's notes as a scrolling list inside the shared recycle page, with a popup
 * menu and selection handling on each row. An image previewer and a popup host are registered
 * under a key in the shared popup map, so whatever draws that map shows them. Rows share one popup
 * state and one file list state, read the list's root bounds through a lambda, and report taps to
 * the selection state. A plain click on a row opens that note's detail.
 */
package page.recyclenote

import app.note.sheet.NoteAction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.main.note.PopMenuItem as NoteActionItem
import com.prileza.check.list.page.main.note.NoteMenu
import com.prileza.check.list.page.main.note.NoteRow
import com.prileza.check.list.page.recycle.RecycleCommonPage
import com.prileza.check.list.page.recycle.note.RecycleNoteViewModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import app.theme.Layout
import app.list.base.FileImagePreviewer
import app.list.base.FileListState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

@Composable
fun RecycleNotePage(selectedState: SelectableListState<NoteEntity>, onDetail: (NoteEntity) -> Unit) {

    // Runs the menu's Select action in a coroutine tied to this composition.
    val scope = rememberCoroutineScope()
    val viewModel: RecycleNoteViewModel = koinViewModel()
    // The same list drives both the empty check and the row loop below.
    val recycleNoteList = viewModel.notes
    // Remembered so the preview and popup state survive recomposition; every row shares these two
    // objects.
    val fileListState = remember { FileListState() }
    val popupState = remember { PopupState() }

    val popupMapState = LocalPopupMapState.current
    // Runs on each recomposition and puts the entry again under the same key, so the map keeps one
    // entry for this page.
    popupMapState.composables.put("recycle_note_page") {
        FileImagePreviewer(fileListState)
        positionPopup(popupState)
    }

    // The common page gets the selection state and view model; the label names the popup map entry
    // for its action sheet body.
    RecycleCommonPage(
        selectedState = selectedState,
        viewModel = viewModel,
        popupMapLabel = "recycle_note_action_sheet_body"
    ) {
        Layout.padding.small
        // Updated on every layout pass of the list and handed to rows as a lambda, so the state is
        // read only when a row calls it.
        var itemsBounds by remember { mutableStateOf(Rect.Zero) }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    // Bounds are in root coordinates, so rows can compare their own position
                    // against the list's visible area.
                    itemsBounds = it.boundsInRoot()
                },
            contentPadding = PaddingValues(
                start = 10.dp,
                top = Layout.padding.medium,
                end = 10.dp,
                bottom = 40.dp,
            )
        ) {
            // With no notes, one spacer fills the list's viewport, so the list still has an item
            // spanning the page.
            if (viewModel.notes.isEmpty()) {
                item(key = "emptyRow", contentType = "emptyRow") {
                    Spacer(modifier = Modifier.fillParentMaxSize())
                }
            }
            for (note in recycleNoteList) {
                // Keyed by note id so animateItem can follow a note when it moves; LazyColumn
                // needs these keys to be unique.
                item(key = note.id) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = Layout.padding.medium)
                            .animateItem(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Each row keeps its own source state, tied to the shared popup and
                        // centred on the row.
                        val sourceState = remember { PositionSourceState(popupState, PopupAlign.Center) }
                        // The row's menu is off while selection mode is on.
                        positionSource(
                            enabled = !selectedState.selectionActive.value,
                            state = sourceState,
                            menuContent = {
                                NoteMenu {
                                    NoteActionItem(NoteAction.Select) {
                                        scope.launch {
                                            // Emits to this row's source state before the note is
                                            // added to the selection.
                                            sourceState.emit(true)
                                            selectedState.select(note)
                                        }
                                    }
                                }
                            },
                        ) { expanded ->
                            val selected_ = selectedState.selectedItems.contains(note)
                            // Read here so the row recomposes when selection mode turns on or off.
                            val selectionActive = selectedState.selectionActive.value
                            // A photo tap toggles the note in the selection, and a long press only
                            // adds it. The row is not clickable while its menu is open.
                            NoteRow(
                                selectionMode = selectionActive,
                                itemsBounds = { itemsBounds },
                                note = note,
                                borderLighting = selected_,
                                fileListState = fileListState,
                                clickable = !expanded,
                                onClickText = { text -> },
                                onClickPhoto = {
                                    if (selected_)
                                        selectedState.deselect(note)
                                    else
                                        selectedState.select(note)
                                },
                                onLongClickPhoto = {
                                    if (!selectedState.selectionActive.value) {
                                        // A long press only starts a selection; once selection
                                        // mode is on, a long press does nothing.
                                        selectedState.select(note)
                                    }
                                },
                                onClick = { _ ->
                                    onDetail(note)
                                }
                            )
                        }
                    }
                }
            }
        }

    }
}
