/*
 * Draws one opened checklist as a single LazyColumn with a stable key for each item. One effect
 * turns the scroll position into isTop. Another reloads the records whenever the checklist id
 * changes. Exactly one middle section is chosen: a prompt to edit when the list has no items, the
 * completed view with a reset button when showCompletedColumn is set, or otherwise the answer
 * header and one row per displayed item. Every answer or reset goes through checkDetail and then
 * stamps viewModel.lastEditTime, which the page watches to save the draft.
 */
package com.prileza.check.list.page.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState
import app.theme.AppTheme
import app.util.formatDate
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.CheckDetailModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The opened list: its title, its alarms, the answer header and the items to check, or the
 * completed column once every shown item is answered; then its records. isTop is true while the
 * title is scrolled into view.
 */
@Composable
fun DetailCheckList(
    showCompletedColumn: Boolean,
    viewModel: DetailViewModel,
    checkDetail: CheckDetailModel,
    scope: CoroutineScope,
    confirmDialogState: CommonConfirmDialogState,
    onHistory: () -> Unit,
    onEdit: () -> Unit,
    loadingState: CommonLoadingState,
    isTop: MutableState<Boolean>,
) {
    // Remembered, so the scroll position survives recomposition and the effect below keeps reading
    // the same state.
    val listState = rememberLazyListState()
    LaunchedEffect(listState) {
        // True only while the title item is first and scrolled by at most 20 px. For example, 15
        // px gives true, 25 px gives false, and any later first item gives false. snapshotFlow
        // emits only when this result changes.
        snapshotFlow { listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset <= 20 }
            .collect { isTop.value = it }
    }
    // Runs again only for a different checklist. The records are cleared first, so
    // loadMoreHistory's drop(records.size) starts at the first record instead of continuing from
    // the previous list.
    LaunchedEffect(checkDetail.id) {
        viewModel.records.clear()
        viewModel.loadMoreHistory()
    }
    // One flag shared by the header and every item row, so switching alignment in the header moves
    // all rows together.
    val alignLeft = remember { mutableStateOf(true) }
    // Called after each change to the answers, so the draft save is triggered.
    fun edited() {
        viewModel.lastEditTime.value = nowMillis()
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(AppTheme.spacing.large),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
    ) {
        item(key = "title") {
            Text(text = checkDetail.title, fontSize = 22.sp)
            val description = checkDetail.checkEntity.description
            if (!description.isNullOrEmpty()) {
                Text(
                    text = description,
                    modifier = Modifier.padding(top = AppTheme.spacing.small),
                    color = MaterialTheme.colorScheme.onBackground.copy(0.6F),
                )
            }
        }
        // The alarms row exists only when there are alarms. Tapping it hands the popup a copy of
        // the list.
        if (checkDetail.alarms.isNotEmpty()) {
            item(key = "alarms") {
                Text(
                    text = "⏰ ${checkDetail.alarms.size} 个提醒",
                    modifier = Modifier.clickable { viewModel.alarmState.show(checkDetail.alarms.toList()) },
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
        // A list with no items shows the edit prompt even when showCompletedColumn is set, because
        // this case is checked first.
        if (checkDetail.checkItems.isEmpty()) {
            item(key = "empty") {
                Text(
                    text = "👋 还没有检查项，去编辑",
                    modifier = Modifier.clickable { onEdit() },
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        } else if (showCompletedColumn) {
            item(key = "completed") {
                // visible is always true inside this branch, so the animation only plays its enter
                // transition when the item first composes.
                AnimatedVisibility(visible = showCompletedColumn) {
                    with(CheckDetailVisibilityContent(checkDetail)) { composeDetailContent() }
                }
                DetailResetButton(
                    modifier = Modifier.padding(top = AppTheme.spacing.large),
                    onClick = {
                        scope.launch {
                            // Nothing changes unless the dialog is confirmed. After a reset,
                            // edited() stamps the time so the cleared answers are saved too.
                            if (confirmDialogState.requestResult(message = "确定要重置吗？", confirmText = "重置")) {
                                checkDetail.reset()
                                edited()
                            }
                        }
                    },
                )
            }
        } else {
            item(key = "header") {
                // Both counts come from all check items, not only the ones displayed under the
                // current setting.
                DetailYesOrNoRaw(
                    checkedCount = checkDetail.checkItemCount,
                    totalCount = checkDetail.checkItems.size,
                    alignLeft = alignLeft.value,
                    onAlignmentChanged = { alignLeft.value = it },
                )
            }
            // Which items show depends on the show-checked-items setting. Rows are keyed by their
            // content text, so a row keeps its state when rows before it appear or disappear.
            items(checkDetail.getDisplayItems(viewModel.completedColumnSetting.value), key = { it.content }) { item ->
                DetailCheckItem(
                    alignLeft = alignLeft.value,
                    checkItem = item,
                    onChecked = { checked ->
                        checkDetail.setCheckItemCheck(item, checked)
                        edited()
                    },
                )
            }
        }
        // Shown in every branch, between the checklist and its records.
        item(key = "history") {
            Text(
                text = "📜 历史记录",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onHistory() }
                    .padding(vertical = AppTheme.spacing.medium),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // Keyed by record id. loadMoreHistory never adds an id that is already shown.
        items(viewModel.records, key = { it.id }) { record ->
            val time = record.markTime ?: record.createTime ?: 0L
            // The time shown is markTime, or createTime when markTime is null, or 0L when both are
            // null. A remark follows after two spaces, and a null remark adds nothing.
            Text(
                text = "✅ " + time.formatDate("yyyy-MM-dd HH:mm") + (record.contentRemark?.let { "  $it" } ?: ""),
                color = MaterialTheme.colorScheme.onBackground.copy(0.8F),
            )
        }
    }
}
