/*
 * Draws the history list's rows. HistoryListItem wraps each row in a positionSource whose popup
 * menu comes from HistoryItemMenu. It draws the row content through HistoryItemCheckbox, and both
 * read the same selectionActive flag. HistoryItemRow is the plain visual row, also reused by
 * HistoryItemContent, and takes all its state from parameters.
 */
package com.prileza.check.list.page.history

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.list.base.PopupAlign
import app.list.base.PositionSourceState
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.base.releaseTap
import com.prileza.check.list.page.main.note.PopMenuColumn
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.list.base.FilePreviewerState
import app.list.base.SelectableListState as SelectedState
import app.theme.Layout
import app.util.formatDate
import com.prileza.check.list.domain.room.po.CheckRecordEntity

/**
 * One record row of the history list; rows are selectable while selection is active.
 */
@Composable
fun HistoryListItem(
    scope: LazyItemScope,
    model: HistoryViewModel,
    entity: CheckRecordEntity,
    selectedState: SelectedState<CheckRecordEntity>,
    onClick: (id: String) -> Unit,
) {
    // This scope is tied to the row's composition and is handed to HistoryItemMenu for its suspend
    // work; that work is cancelled if the row leaves the list.
    val menuScope = rememberCoroutineScope()
    // remember keeps one PositionSourceState per row across recompositions; every row's state
    // feeds the view model's single positionPopupState, centred on the row.
    val positionState = remember { PositionSourceState(model.positionPopupState, PopupAlign.Center) }
    // animateItem needs the LazyItemScope receiver, hence with(scope). It animates the row's
    // placement, appearance and removal.
    Column(modifier = with(scope) { Modifier.animateItem() }) {
        // A long press opens the record's menu while nothing is selected.
        positionSource(
            enabled = !selectedState.selectionActive.value,
            state = positionState,
            menuContent = {
                PopMenuColumn {
                    with(HistoryItemMenu(menuScope, positionState, selectedState, entity)) { RenderMenu() }
                }
            },
        ) {
            HistoryItemCheckbox(
                model = model,
                selectedState = selectedState,
                entity = entity,
                selectable = !selectedState.selectionActive.value,
                onClick = onClick,
            ).RenderCheckbox()
        }
        // The gap sits inside the animated Column, so it moves and fades with its row.
        Spacer(modifier = Modifier.height(Layout.padding.small))
    }
}

/**
 * Title, time and remark of a record, with a checkbox while editing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HistoryItemRow(
    record: CheckRecordEntity,
    filePreviewState: FilePreviewerState,
    isEditing: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Both gesture slots of releaseTap get onClick, so either gesture acts like a plain tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Layout.roundShape.corner))
            .background(MaterialTheme.colorScheme.surface)
            .releaseTap(onClick, onClick)
            .padding(Layout.padding.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While editing, the checkbox shows isSelected and calls the row's onClick, so selection
        // is toggled in one place.
        if (isEditing) {
            Checkbox(checked = isSelected, onCheckedChange = { onClick() })
            Spacer(modifier = Modifier.width(Layout.padding.small))
        }
        // weight(1f) gives the text column the width left over after the checkbox.
        Column(modifier = Modifier.weight(1f)) {
            Text(record.title ?: "", fontSize = Layout.fontSize.body)
            // The time line appears only when sortedTime is non-null, and it shows hours and
            // minutes only.
            record.sortedTime?.let {
                Text(
                    it.formatDate("HH:mm"),
                    fontSize = Layout.fontSize.small,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                )
            }
            // An empty remark counts as missing, so no blank line is drawn.
            record.contentRemark?.takeIf { it.isNotEmpty() }?.let {
                Text(it, fontSize = Layout.fontSize.small)
            }
        }
    }
}
