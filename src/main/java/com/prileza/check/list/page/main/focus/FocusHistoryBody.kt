/*
 * Compose screen for browsing focus records, either as a date-labelled list or as a calendar that
 * shows one day's records, switched by the view model's view mode with slide and fade animations.
 * ClockHistoryBody is the entry point. It loads history when it enters composition, registers its
 * sheets and dialogs in the shared popup map, and wraps both layouts in a pull-to-refresh box that
 * also requests more history. Each layout draws every record through FocusListItem. Each
 * composable resolves FocusViewModel through koinViewModel, and the same SelectableListState is
 * passed down, so selection mode, the highlighted record and the popup state are shared by every
 * layout and row.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.prileza.check.list.base.OnePixelLineWrap as BottomBarContainer
import com.prileza.check.list.base.CalendarViewColumn
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.CommonPullToRefreshBox
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.base.startMillisOf as calendarDayMillis
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.main.note.NoteMenu as PopupMenuContainer

import page.history.HistoryItemType
import app.resources.icEditDelete
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.prileza.check.list.page.main.focus.RecordListType as FocusViewMode
import org.koin.compose.viewmodel.koinViewModel
import app.util.rememberCommonPicker
import app.resources.Res
import com.prileza.check.list.base.ListEmptyView as FocusEmptyHint
import app.focus.sheet.FocusCreateActionSheet
import app.focus.sheet.FocusCreateState
import app.focus.sheet.FocusDateTimePickerActionSheet
import app.focus.sheet.FocusDateTimePickerState
import app.theme.Layout
import app.list.base.CommonConfirmDialogState
import app.list.base.DraftImagePreviewer
import app.list.base.EditTabMenuItem as EditorBarButton
import app.list.base.FileImagePreviewer
import app.list.base.ImagePickerState
import app.list.base.PopupAlign
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.SelectionBar
import app.list.base.ShakeBoxState
import app.list.base.installBackHandler

/**
 * Calendar mode. Day badges count entries in recordsByDate for the millis the calendar passes in,
 * and the list below shows the records stored under calendarDayMillis of the selected date. Date
 * picking is disabled while selection mode is active.
 */
@Composable
fun FocusHistoryCalendarLayout(
    selectedState: SelectableListState<FocusRecordEntity>,
    onDetail: (String) -> Unit,
) {
    val viewModel = koinViewModel<FocusViewModel>()
    val calendarDate = remember { mutableStateOf(0L) }
    // True while the record list is scrolled away from its top; passed to the calendar as
    // collapseOnScroll.
    val isReset = remember { mutableStateOf(false) }
    // Shared with the view model; writing it in onDateSelected recomposes the list for the new
    // day.
    val calendarState = viewModel.calendarState

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // getDateCount falls back to 0 for a day with no map entry.
        CalendarViewColumn(
            refreshKey = calendarDate.value,
            collapseOnScroll = isReset.value,
            enabled = !selectedState.selectionActive.value,
            selectedDate = calendarState.value,
            getDateCount = { millis ->
                viewModel.recordsByDate[millis]?.size ?: 0
            },
            fetchRangeData = {},
            onDateSelected = { selectedDate ->
                calendarState.value = selectedDate
            },
        ) {
            // Remembered inside the calendar's content, so this list keeps its own scroll position
            // apart from the list-mode layout.
            val listState = rememberLazyListState()
            // Tracks whether the record list has been scrolled away from its top
            LaunchedEffect(Unit) {
                // snapshotFlow only emits when the boolean changes. For example, index 0 with
                // offset 0 gives atTop true and isReset false, and scrolling to offset 30 flips
                // isReset to true once.
                snapshotFlow {
                    listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
                }.collect { atTop -> isReset.value = !atTop }
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    start = Layout.padding.medium,
                    top = Layout.padding.medium,
                    end = Layout.padding.medium,
                    bottom = 40.dp,
                ),
            ) {
                // orEmpty turns a missing day into an empty list, which then gets the empty-hint
                // row below.
                val dayRecords = viewModel.recordsByDate[calendarDayMillis(calendarState.value)].orEmpty()
                for (record in dayRecords) {
                    // Record ids are used as lazy keys and must be unique in the day's list,
                    // because LazyColumn rejects duplicate keys.
                    item(
                        key = record.id,
                        contentType = HistoryItemType.RecordItem,
                    ) {
                        FocusListItem(viewModel, record, selectedState, onDetail)
                    }
                }
                if (dayRecords.isEmpty()) {
                    // This key cannot clash with a record key because the row is only added when
                    // the day has no records.
                    item(key = "emptyRow", contentType = "empty") {
                        FocusEmptyHint()
                    }
                }
            }
        }
    }
}

/**
 * Bottom bar shown in selection mode, with a single delete button. The caller passes whether any
 * item is selected as the first argument.
 */
@Composable
fun FocusHistoryEditorBar(selecting: Boolean, onDelete: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceAround,
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .navigationBarsPadding()
            .padding(horizontal = Layout.padding.large, vertical = Layout.padding.small),
    ) {
        // The two equal-weight spacers keep the button centred across the row.
        Spacer(modifier = Modifier.weight(0.5f))
        EditorBarButton(
            selecting,
            Res.drawable.icEditDelete,
            "删除",
            MaterialTheme.colorScheme.error.copy(alpha = 0.8f),
            onDelete,
        )
        Spacer(modifier = Modifier.weight(0.5f))
    }
}

@Composable
fun FocusHistoryListLayout(
    selectedState: SelectableListState<FocusRecordEntity>,
    onDetail: (String) -> Unit,
) {
    val viewModel = koinViewModel<FocusViewModel>()
    val listState = rememberLazyListState()
    // Reading the value here makes the effect below restart each time the selected record changes,
    // and the restart cancels any pending run.
    val selectedRecord = viewModel.selectedRecord.value

    // Scrolls the selected record into view unless it is already visible
    LaunchedEffect(selectedRecord) {
        // Waits before scrolling, then reads the current value again, so only the latest selection
        // is used.
        delay(800)
        val focusRecordEntity = viewModel.selectedRecord.value
        if (focusRecordEntity != null) {
            // This index is into historyItems. It matches the LazyColumn position because
            // addFocusHistoryItems emits exactly one row for each TimeLabel or RecordItem entry,
            // with date labels counted in.
            val index = viewModel.historyItems.indexOfFirst {
                it.content is FocusRecordEntity && (it.content as FocusRecordEntity).id == focusRecordEntity.id
            }
            try {
                val visibleItemsInfo = listState.layoutInfo.visibleItemsInfo
                // Record rows are keyed by record id, so a matching key means the row is already
                // on screen and no scroll happens.
                if (visibleItemsInfo.none { it.key == focusRecordEntity.id }) {
                    listState.animateScrollToItem(index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(
            start = Layout.padding.medium,
            top = Layout.padding.medium,
            end = Layout.padding.medium,
            bottom = 40.dp,
        ),
    ) {
        addFocusHistoryItems(viewModel, selectedState, onDetail, this)
    }
}

/**
 * Emits the list-mode rows into the given LazyListScope, in historyItems order. Entries of any
 * other item type produce no row.
 */
private fun addFocusHistoryItems(
    viewModel: FocusViewModel,
    selectedState: SelectableListState<FocusRecordEntity>,
    onDetail: (String) -> Unit,
    scope: LazyListScope,
) {
    // The index is ignored, so each history item is handled in order.
    viewModel.historyItems.forEachIndexed { _, historyItemModel ->
        if (historyItemModel.itemType == HistoryItemType.TimeLabel) {
            // A date label's content is its key, so two labels with equal content would collide.
            scope.item(
                key = historyItemModel.content,
                contentType = HistoryItemType.TimeLabel,
            ) {
                FocusHistoryDateHeader(historyItemModel).renderDate(this)
            }
        } else if (historyItemModel.itemType == HistoryItemType.RecordItem) {
            // A RecordItem whose content is not a FocusRecordEntity throws here.
            val recordEntity = historyItemModel.content as FocusRecordEntity
            scope.item(
                key = recordEntity.id,
                contentType = HistoryItemType.RecordItem,
            ) {
                FocusListItem(viewModel, recordEntity, selectedState, onDetail)
            }
        }
    }
    // The empty hint appears only when there are no history items at all, labels included.
    if (viewModel.historyItems.isEmpty()) {
        scope.item(
            key = "emptyRow",
            contentType = "empty",
        ) {
            FocusEmptyHint()
        }
    }
}

/**
 * Renders one record row as a LazyItemScope extension so animateItem can animate inserts, removals
 * and moves. The row hosts a popup menu anchored to itself, which is enabled only outside
 * selection mode, and it shakes when it becomes the view model's selected record.
 */
@Composable
fun LazyItemScope.FocusListItem(
    viewModel: FocusViewModel,
    focusRecordEntity: FocusRecordEntity,
    selectedState: SelectableListState<FocusRecordEntity>,
    onDetail: (String) -> Unit,
) {
    val fileListState = viewModel.fileListState
    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .animateItem()
            .fillMaxWidth()
            .padding(bottom = Layout.padding.medium),
    ) {
        // Remembered per row. Every row wraps the same viewModel.popupState, which
        // ClockHistoryBody draws through positionPopup.
        val popupState = remember {
            PositionSourceState(
                viewModel.popupState,
                PopupAlign.Center,
            )
        }
        positionSource(
            !selectedState.selectionActive.value,
            popupState,
            {
                PopupMenuContainer {
                    FocusHistoryPopMenuItem(coroutineScope, popupState, selectedState, focusRecordEntity).renderMenuItem(this)
                }
            },
        ) { popupShowing ->
            val shakeBoxState = remember { ShakeBoxState() }
            // Read here so the effect below is keyed on the current selection.
            val selectedRecord = viewModel.selectedRecord.value
            // Shakes the item when it becomes the selected record
            LaunchedEffect(selectedRecord) {
                // Every row's effect restarts on a change, but only the row whose id matches
                // starts the shake.
                if (viewModel.selectedRecord.value?.id == focusRecordEntity.id) {
                    shakeBoxState.startShakeAnimation()
                }
            }
            ShakeBox(state = shakeBoxState) {
                FocusHistoryItemContent(
                    selectedState,
                    focusRecordEntity,
                    popupShowing,
                    fileListState,
                    onDetail,
                )
            }
        }
    }
}

/**
 * Entry composable for the focus history page. It owns the create sheet, its image attachments,
 * the date-time picker and the delete confirmation dialog. It switches between the list and
 * calendar layouts by viewModel.viewModeState, and swaps in a top selection bar and a bottom
 * delete bar while selection is active.
 */
@Composable
fun ClockHistoryBody(
    selectedState: SelectableListState<FocusRecordEntity>,
    onSummary: () -> Unit,
    onDetail: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    val viewModel = koinViewModel<FocusViewModel>()
    val viewMode = viewModel.viewModeState.value

    // Loads history once when entering composition. The empty onDispose leaves cleanup to the
    // remembered scope, which is cancelled when this composable leaves.
    DisposableEffect(Unit) {
        coroutineScope.launch { viewModel.loadHistory() }
        onDispose {}
    }

    val fileListState = viewModel.fileListState
    val clearState = remember { CommonConfirmDialogState() }
    val createState = remember { FocusCreateState(viewModel) }
    val draftImageState = createState.attachments
    // Each picked item is imported through createState on the IO dispatcher, and the results are
    // appended to the draft attachments in pick order.
    val imagePicker = rememberCommonPicker(clearState) { pickedList ->
        coroutineScope.launch(Dispatchers.IO) {
            draftImageState.addAll(pickedList.map { createState.importAttachment(it) })
        }
    }
    // Add clears text focus before opening the picker. Move removes and reinserts: for [A, B, C],
    // moving 0 to 2 gives [B, C] and then [B, C, A].
    val imagePickerState = remember {
        ImagePickerState(
            true,
            draftImageState,
            { all ->
                focusManager.clearFocus()
                imagePicker.launch(all)
            },
            { fromIndex, toIndex -> draftImageState.add(toIndex, draftImageState.removeAt(fromIndex)) },
            { model -> draftImageState.remove(model) },
        )
    }

    val popupMapState = LocalPopupMapState.current
    val dateTimePickerState = remember { FocusDateTimePickerState() }
    // Stores the overlays under this key in the shared popup map, replacing the previous lambda on
    // every recomposition.
    popupMapState.composables["focus_history_body"] = {
        FocusCreateActionSheet(createState, imagePickerState, dateTimePickerState)
        FileImagePreviewer(fileListState)
        DraftImagePreviewer(imagePickerState)
        FocusDateTimePickerActionSheet(dateTimePickerState)
        CommonConfirmDialog(clearState)
        positionPopup(viewModel.popupState)
    }

    // While selection is active, back exits selection instead of leaving the page.
    installBackHandler(selectedState.selectionActive.value) { selectedState.exitSelection() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // animateContentSize on the parent column animates the selection bar appearing and
            // disappearing.
            if (selectedState.selectionActive.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .statusBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SelectionBar(selectedState = selectedState)
                }
            }
        }
        // The divider is drawn in list mode only.
        if (viewMode != FocusViewMode.Calendar) {
            OnePixelLine()
        }
        // A separate flag from the calendar's. It is set to true for the duration of a refresh and
        // passed as the box's enabled value.
        val isReset = remember { mutableStateOf(false) }
        CommonPullToRefreshBox(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            enabled = isReset.value,
            onRefresh = {
                coroutineScope.launch {
                    isReset.value = true
                    // The flag is only reset after loadHistory returns, so it stays true for the
                    // whole load.
                    viewModel.loadHistory()
                    isReset.value = false
                }
            },
            onResume = { reachedEnd ->
                if (reachedEnd) {
                    // Requests the next page only when the callback reports that the end has been
                    // reached.
                    coroutineScope.launch { viewModel.loadMoreHistory() }
                }
            },
        ) {
            Box(
                modifier = Modifier
                    .graphicsLayer { clip = true }
                    .fillMaxSize(),
            ) {
                // The list enters from below and the calendar from above (negative height). Both
                // run at once during a mode switch, so the outgoing view animates out while the
                // new one comes in.
                androidx.compose.animation.AnimatedVisibility(
                    visible = viewMode == FocusViewMode.List,
                    enter = fadeIn() + slideIn { IntOffset(0, it.height) },
                    exit = fadeOut() + slideOut { IntOffset(0, it.height) },
                ) {
                    FocusHistoryListLayout(selectedState, onDetail)
                }
                androidx.compose.animation.AnimatedVisibility(
                    visible = viewMode == FocusViewMode.Calendar,
                    enter = fadeIn() + slideIn { IntOffset(0, -it.height) },
                    exit = fadeOut() + slideOut { IntOffset(0, -it.height) },
                ) {
                    FocusHistoryCalendarLayout(selectedState, onDetail)
                }
                // The overlay content slides off to the right while selection is active and
                // returns when selection ends.
                androidx.compose.animation.AnimatedVisibility(
                    visible = !selectedState.selectionActive.value,
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    enter = slideIn { IntOffset(it.width, 0) },
                    exit = slideOut { IntOffset(it.width, 0) },
                ) {
                    ClockHistoryBodyContent(viewMode, viewModel, coroutineScope, createState, onSummary)
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (selectedState.selectionActive.value) {
                BottomBarContainer(false) {
                    // Deletion is offered only when at least one item is selected.
                    FocusHistoryEditorBar(selectedState.selectedItems.isNotEmpty()) {
                        coroutineScope.launch {
                            // Deletes the selected records once the user confirms
                            if (clearState.requestResult()) {
                                // toList copies the selection, so the list handed to deleteRecords
                                // is not affected when exitSelection then clears the selection.
                                viewModel.deleteRecords(selectedState.selectedItems.toList())
                                selectedState.exitSelection()
                            }
                        }
                    }
                }
            }
        }
    }
}
