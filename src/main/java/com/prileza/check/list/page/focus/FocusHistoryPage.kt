/*
 * Shows a scrollable history of focus records grouped under date labels, with tap to open,
 * long-press multi-selection, pull-to-refresh and image previews. FocusHistoryPage gets
 * FocusHistoryViewModel from Koin, starts loading history and listening for sync data on first
 * composition, and renders model.uiList in a LazyColumn: time-label rows go through
 * FocusHistoryDateItem and record rows through FocusHistoryItem. A SelectableListState built over
 * model.focusRecordList holds the selection. Its active flag swaps the top bar for a SelectionBar,
 * turns on the back handler and changes what a tap does. The previewer and confirm-popup states
 * are handed to the popup host through LocalPopupMapState under "focus_history_body".
 */
package com.prileza.check.list.page.focus

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.check.rememberFileEntities as rememberFileList
import com.prileza.check.list.base.ElevatedLayer
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.positionPopup as PopupLayer
import com.prileza.check.list.base.CommonPullToRefreshBox as RefreshLayout
import com.prileza.check.list.base.NormalNav as TopBar
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import app.list.base.FileImageMiniGridLayout
import app.list.base.FilePreviewerState
import app.list.base.PopupState
import androidx.activity.compose.BackHandler as SelectBackHandler
import app.list.base.SelectableListState
import app.list.base.SelectionBar
import page.history.HistoryItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import app.list.base.FileImagePreviewer
import app.list.base.FilePreviewerState as PreviewState
import app.theme.AppTheme
import app.focus.sheet2.ClockTab
import app.util.formatDate
import app.focus.sheet.FocusHistoryPageComposables

/**
 * Draws one record as a card: title, an optional date line, the counting-type icon with the
 * combined time label, the focus duration and a mini image grid. When selected is true, the border
 * width animates to 1.2dp and its colour to primary. Both animate back to nothing when it turns
 * false.
 */
@Composable
fun FocusHistoryItem(
    focusRecordEntity: FocusRecordEntity,
    showDate: Boolean = false,
    selected: Boolean,
    showFiles: Boolean,
    previewerState: FilePreviewerState,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
  val shapes = AppTheme.shapes

  Column(
    modifier = Modifier
      .fillMaxWidth()
      .clip(shapes.cardShape)
      .background(MaterialTheme.colorScheme.surface)
      .border(
        animateDpAsState(
          if (selected)
            1.2.dp
          else
            0.dp
        ).value,
        animateColorAsState(
          if (selected)
            MaterialTheme.colorScheme.primary
          else
            Color.Transparent
        ).value,
        shapes.cardShape
      )
      .combinedClickable(
        onClick = onClick,
        onLongClick = onLongClick
      )
      .padding(AppTheme.dimens.pagePadding * 0.8f, AppTheme.dimens.itemSpacing),
    verticalArrangement = Arrangement.Top
  ) {
    Text(text = focusRecordEntity.title.focusEmojiTitle)
    val startTime = focusRecordEntity.startTime
    // A null startTime gives a fixed placeholder text. Otherwise the label is the date in
    // yyyy-MM-dd form, then " - ", then the hour and minute in HH:mm.
    val dateLabel =
      if (startTime == null)
        "时间不详"
      else
        "${startTime.formatDate("yyyy-MM-dd")} - ${startTime.formatDate("HH:mm")}"

    // FocusHistoryPage never passes showDate, so the default false applies there and cards on that
    // page skip this line.
    if (showDate) {
      Spacer(modifier = Modifier.height(AppTheme.dimens.smallSpacing))
      Text(
        text = "📅 $dateLabel",
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
        fontSize = AppTheme.fontSizes.caption
      )
    }
    Spacer(modifier = Modifier.height(10.dp))

    Row(
      modifier = Modifier.fillMaxWidth(),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Finds the ClockTab whose value equals the record's countingType. A missing or unmatched
      // type falls back to CountUp, so an icon is always found.
      val counting = ClockTab.entries.find { it.value == focusRecordEntity.countingType } ?: ClockTab.CountUp
      Box(
        modifier = Modifier
          .size(22.dp)
          .clip(CircleShape)
          .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)),
        contentAlignment = Alignment.Center
      ) {
        Icon(
          painter = painterResource(counting.icon),
          contentDescription = null,
          modifier = Modifier.fillMaxSize(.6f),
          tint = MaterialTheme.colorScheme.surface
        )
      }
      Spacer(modifier = Modifier.width(AppTheme.dimens.itemSpacing))
      Text(text = focusRecordEntity.combineTimeLabel)
      // The weighted spacer takes the spare width, which pushes the duration text to the right
      // edge of the row.
      Spacer(modifier = Modifier.weight(1f))
      // A null focusTime counts as zero, and zero hides the duration text altogether.
      val focusTime = focusRecordEntity.focusTime ?: 0L
      if (focusTime != 0L) {
        Text(
          text = "${formatDuration(focusTime)}",
          color = MaterialTheme.colorScheme.primary.copy(alpha = 0.4f)
        )
      }
    }

    // The spacer and grid box appear only when the record's files resolve to a non-empty list.
    val files = rememberFileList(focusRecordEntity.files)
    if (files.isNotEmpty()) {
      Spacer(modifier = Modifier.height(AppTheme.dimens.itemSpacing))
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .clip(shapes.imageShape)
      ) {
        // With showFiles false the clipped box is still laid out but stays empty. The page always
        // passes true.
        if (showFiles) FileImageMiniGridLayout(previewerState, files)
      }
    }
  }
}

/**
 * Hosts the history list. onDetail receives the id of a record tapped outside selection mode, and
 * onBack is wired to the top bar.
 */
@Composable
fun FocusHistoryPage(
    onDetail: (String) -> Unit,
    onBack: () -> Unit,
) {
  val coroutineScope = rememberCoroutineScope()
  val model = koinViewModel<FocusHistoryViewModel>()

  // The list is handed over as a lambda rather than a value, so the state can read
  // model.focusRecordList at the time of use instead of a snapshot taken when remembered.
  val records = remember { SelectableListState { model.focusRecordList } }

  // Keyed on Unit, so both launches happen once each time the page enters composition, not on
  // recomposition.
  DisposableEffect(Unit) {
    // Both jobs run in the composable's coroutine scope and are cancelled when the page leaves
    // composition, so onDispose has nothing to release. fetchHistory runs on the caller's dispatcher and
    // listenToSyncData runs on IO.
    coroutineScope.launch { model.fetchHistory() }
    coroutineScope.launch(Dispatchers.IO) { model.listenToSyncData() }
    onDispose { }
  }

  val popupMapState = LocalPopupMapState.current

  val previewerState = remember { PreviewState() }
  val confirmPopup = remember { PopupState() }
  // This entry is reassigned on every recomposition under the same key, each time with the same
  // two remembered states. That way the host's previewer and popup observe what this page's rows
  // and actions change.
  popupMapState.composables["focus_history_body"] = {
    FileImagePreviewer(previewerState)
    PopupLayer(confirmPopup)
  }

  // The handler is enabled only while selecting, so back clears the selection then. Otherwise back
  // goes to whatever handles it next.
  SelectBackHandler(records.selectionActive.value) { records.exitSelection() }

  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top
  ) {
    // Stays true only while the first item is the top visible one. False switches the bar
    // background to surface and shows dateHintText in the bar's centre.
    val showBriefOnLeft = remember { mutableStateOf(true) }
    val dateHintText = remember { mutableStateOf("") }

    ElevatedLayer {
      Column(
        modifier = Modifier.fillMaxWidth().animateContentSize(),
        verticalArrangement = Arrangement.Top
      ) {
        if (records.selectionActive.value) {
          Column(
            modifier = Modifier
              .fillMaxWidth()
              .background(MaterialTheme.colorScheme.surface)
              .statusBarsPadding(),
          ) { SelectionBar(records) }
        } else {
          val topAppBarBackground = animateColorAsState(
            if (showBriefOnLeft.value)
              MaterialTheme.colorScheme.background
            else
              MaterialTheme.colorScheme.surface
          )
          Column(
            modifier = Modifier
              .fillMaxWidth()
              .background(topAppBarBackground.value)
              .statusBarsPadding()
          ) {
            TopBar(
              center = {
                if (!showBriefOnLeft.value) {
                  Text(text = dateHintText.value)
                }
              },
              onBack = onBack,
            )
          }
        }
      }
    }

    val lazyListState = rememberLazyListState()

    // Show the date of the nearest time label above the first visible item
    LaunchedEffect(lazyListState.firstVisibleItemIndex) {
      showBriefOnLeft.value = lazyListState.firstVisibleItemIndex == 0
      // Walks back from the first visible index to 0 and takes the nearest TimeLabel. For example,
      // with labels at 0 and 3 and item 5 at the top, the hint uses item 3's content. If no label
      // is found, the previous text is kept.
      for (i in lazyListState.firstVisibleItemIndex downTo 0) {
        // The emptiness check keeps uiList[i] from being read when the list has no rows.
        if (model.uiList.isNotEmpty() && model.uiList[i].itemType == HistoryItemType.TimeLabel) {
          dateHintText.value = "\uD83D\uDDD3\uFE0F ${model.uiList[i].content}"
          break
        }
      }
    }

    val refreshing = remember { mutableStateOf(false) }

    RefreshLayout(
      modifier = Modifier.fillMaxWidth().weight(1f),
      enabled = refreshing.value,
      onRefresh = {
        coroutineScope.launch {
          model.fetchHistory()
          delay(200L)
          refreshing.value = false
        }
      },
      onResume = {
        if (it) {
          coroutineScope.launch {
            model.syncData()
          }
        }
      },
    ) {
      Box(modifier = Modifier.fillMaxSize()) {
        // Every change of notifyItem jumps the list back to the first item.
        LaunchedEffect(model.notifyItem.value) {
          lazyListState.scrollToItem(0)
        }
        LazyColumn(
          modifier = Modifier.fillMaxSize(),
          state = lazyListState,
          contentPadding = PaddingValues(
            start = AppTheme.dimens.pagePadding,
            top = AppTheme.dimens.pagePadding,
            end = AppTheme.dimens.pagePadding,
            bottom = 40.dp
          ),
        ) {
          // Labels are keyed by their content and records by entity.id. LazyColumn rejects
          // duplicate keys, so two labels with the same text or two records with the same id would
          // fail here.
          model.uiList.forEachIndexed { index, historyItem ->
            if (historyItem.itemType == HistoryItemType.TimeLabel) {
              item(key = historyItem.content, contentType = HistoryItemType.TimeLabel) {
                FocusHistoryDateItem(index, historyItem).DateContent(this)
              }
            } else if (historyItem.itemType == HistoryItemType.RecordItem) {
              // The cast assumes every RecordItem carries a FocusRecordEntity. Any other content
              // would throw a ClassCastException.
              val entity = historyItem.content as FocusRecordEntity
              item(key = entity.id, contentType = HistoryItemType.RecordItem) {
                FocusHistoryItem(
                  focusRecordEntity = entity,
                  selected = records.selectedItems.contains(entity),
                  showFiles = true,
                  previewerState = previewerState,
                  onClick = {
                    if (!records.selectionActive.value) onDetail(entity.id)
                    else if (records.selectedItems.contains(entity)) records.deselect(entity)
                    else records.select(entity)
                  },
                  onLongClick = { records.select(entity) },
                )
              }
            }
          }
          // When uiList has no rows, a single placeholder row with a fixed key is shown in their
          // place.
          if (model.uiList.isEmpty()) {
            item(key = "emptyRow", contentType = "empty", content = FocusHistoryPageComposables.ItemContent)
          }
        }
        // Both offsets equal the content's own width. The overlay therefore slides in from fully
        // past the right edge when selection ends, and slides out the same way when selection
        // starts.
        androidx.compose.animation.AnimatedVisibility(
          visible = !records.selectionActive.value,
          modifier = Modifier
            .fillMaxSize()
            .padding(bottom = AppTheme.dimens.bottomPadding)
            .navigationBarsPadding(),
          enter = slideIn(initialOffset = { IntOffset(it.width, 0) }),
          exit = slideOut(targetOffset = { IntOffset(it.width, 0) }),
        ) {
          Box(modifier = Modifier.fillMaxSize())
        }
      }
    }

    Column(
      modifier = Modifier
        .fillMaxWidth()
        .animateContentSize(),
      verticalArrangement = Arrangement.Top,
    ) {
      // Only while selecting, an elevated bottom layer appears, with a spacer as tall as the
      // navigation-bar inset. animateContentSize animates the column's height as that layer comes
      // and goes.
      if (records.selectionActive.value) {
        ElevatedLayer(false) {
          Spacer(modifier = Modifier.fillMaxWidth().navigationBarsPadding())
        }
      }
    }
  }
}
