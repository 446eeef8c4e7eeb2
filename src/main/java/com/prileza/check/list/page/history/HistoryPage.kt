/*
 * Shows the check records of one check list, or of all of them when checkId is null, either as a
 * dated list or one day at a time, with a long-press selection mode for deleting. On first
 * composition it hands checkId to HistoryViewModel, loads storage and records, listens for sync
 * data and asks for a sync; each change of the search text reruns HistorySearchEffect. The view
 * mode sits in model.recordListType, the shown day in model.selectedDate, and the selection in
 * model.selectedState. The selection is read by both the system back handler and the nav bar, so
 * back ends selection before it leaves the page.
 */
package com.prileza.check.list.page.history

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Layout
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.startMillisInDefaultZone
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.page.main.focus.RecordListType
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import org.koin.compose.viewmodel.koinViewModel
import page.history.HistoryItemType
import page.history.HistoryPageComposables

/**
 * Records of one check list (checkId) or of all of them, as a dated list or one day at a time.
 * A long press starts selection for deleting.
 */
@Composable
fun HistoryPage(
    checkId: String?,
    onRecord: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The delete button launches deleteRecords on this scope, so the deletion is tied to the
    // page's composition rather than to the click.
    val scope = rememberCoroutineScope()
    val model = koinViewModel<HistoryViewModel>()
    // The records' menus are drawn over the page.
    LocalPopupMapState.current.composables["history_page"] = {
        positionPopup(model.positionPopupState)
    }
    val selectedState = model.selectedState

    // Keyed on Unit, so this runs once per entry into the composition; checkId is stored on the
    // model before the report and the fetches run.
    LaunchedEffect(Unit) {
        model.checkId = checkId
        model.reportEnterHistoryPage(withCheckId = checkId != null)
        model.fetchStorage()
        model.fetchCheckRecord()
        // Launched as a child coroutine, so syncCheckRecordData on the next line runs without
        // waiting for this call to return.
        launch { model.listenToSyncData() }
        model.syncCheckRecordData()
    }

    // Keyed on the search text, so each change cancels the running search effect and starts a new
    // one with the new text.
    LaunchedEffect(model.searchText.value) {
        HistorySearchEffect(model)(model.searchText.value)
    }

    // Enabled only while selecting; otherwise system back passes to outer handlers. The nav bar's
    // onBack below makes the same choice.
    BackHandler(enabled = selectedState.selectionActive.value) {
        selectedState.exitSelection()
    }

    val openRecord: (String) -> Unit = onRecord

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        NormalNav(
            center = {
                AnimatedVisibility(visible = true, content = HistoryPageComposables.titleLambda)
            },
            trailing = {
                if (selectedState.selectionActive.value) {
                    Row {
                        TextButton(onClick = { selectedState.selectAll() }) { Text("全选") }
                        // The selection is copied to a list before exitSelection runs, so the
                        // launched delete works on the ids chosen at the moment of the tap.
                        TextButton(onClick = {
                            val list = selectedState.selectedItems.toList()
                            selectedState.exitSelection()
                            scope.launch { model.deleteRecords(list) }
                        }) { Text("删除") }
                    }
                } else {
                    // The button's label names the mode a tap switches to, not the mode on screen.
                    val isCalendar = model.recordListType.current == RecordListType.Calendar
                    TextButton(onClick = {
                        model.recordListType.current =
                            if (isCalendar) RecordListType.List else RecordListType.Calendar
                    }) { Text(if (isCalendar) "列表" else "日历") }
                }
            },
            onBack = {
                if (selectedState.selectionActive.value) selectedState.exitSelection() else onBack()
            },
        )
        OnePixelLine()

        if (model.recordListType.current == RecordListType.Calendar) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Steps one calendar day back; the date library carries the step across month and
                // year borders, and the next button steps one day forward the same way.
                TextButton(onClick = {
                    model.selectedDate.value = model.selectedDate.value.minus(1, DateTimeUnit.DAY)
                }) { Text("<") }
                Text(
                    model.selectedDate.value.toString(),
                    modifier = Modifier.weight(1f),
                    fontSize = Layout.fontSize.body,
                )
                TextButton(onClick = {
                    model.selectedDate.value = model.selectedDate.value.plus(1, DateTimeUnit.DAY)
                }) { Text(">") }
            }
            // dayMap is keyed by the start of a day in milliseconds in the default time zone, so
            // the selected date is converted the same way before the lookup; a day with no entry
            // shows the placeholder.
            val dayList: List<CheckRecordEntity> =
                model.dayMap[model.selectedDate.value.startMillisInDefaultZone()] ?: emptyList()
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(Layout.padding.medium),
            ) {
                if (dayList.isEmpty()) item(content = HistoryPageComposables.placeholderLambda)
                // Keyed by record id, so a row keeps its state when records are added or removed;
                // two records with the same id in one day would break the key's uniqueness.
                items(dayList.size, key = { dayList[it].id }) {
                    HistoryCalendarItem(model, dayList[it], selectedState, openRecord).RenderItem(this)
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(Layout.padding.medium),
            ) {
                if (model.uiList.isEmpty()) item(content = HistoryPageComposables.placeholderLambda)
                // uiList mixes date labels and records in display order; RecordItem rows carry a
                // CheckRecordEntity as their content, and the index is passed to the header.
                itemsIndexed(model.uiList) { index, historyItem ->
                    when (historyItem.itemType) {
                        HistoryItemType.TimeLabel ->
                            HistoryDateHeader(index, historyItem).RenderHeader(this)

                        HistoryItemType.RecordItem -> HistoryListEntry(
                            model,
                            historyItem.content as CheckRecordEntity,
                            selectedState,
                            openRecord,
                        ).RenderItem(this)
                    }
                }
            }
        }
    }
}
