package com.prileza.check.list.page.main.focus

import androidx.compose.runtime.Composable
import app.list.base.FileListState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.recycle.focus.FocusHistoryItem

/**
 * A record of the Clock tab's history: a tap opens it, or toggles it while selecting; a long press
 * starts selecting with it.
 */
@Composable
fun FocusHistoryItemContent(
    selectedState: SelectableListState<FocusRecordEntity>,
    entity: FocusRecordEntity,
    popupShowing: Boolean,
    fileListState: FileListState,
    onDetail: (String) -> Unit,
) {
    val selected = selectedState.selectedItems.contains(entity)
    FocusHistoryItem(
        entity,
        false,
        selected,
        !popupShowing,
        fileListState,
        {
            if (!selectedState.selectionActive.value) onDetail(entity.id)
            else if (selected) selectedState.deselect(entity)
            else selectedState.select(entity)
        },
        { if (!selectedState.selectionActive.value) selectedState.select(entity) },
    )
}
