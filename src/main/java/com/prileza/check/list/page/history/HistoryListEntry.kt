/*
 * Wraps a single history record, its view model, the shared selection state and an open callback,
 * and draws it as a lazy list entry through HistoryListItem.
 */
package com.prileza.check.list.page.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.list.base.SelectableListState as SelectedState
import com.prileza.check.list.domain.room.po.CheckRecordEntity

class HistoryListEntry(
    val model: HistoryViewModel,
    val entity: CheckRecordEntity,
    val selectedState: SelectedState<CheckRecordEntity>,
    val onClick: (id: String) -> Unit,
) {
    @Composable
    fun RenderItem(scope: LazyItemScope) {
        HistoryListItem(scope, model, entity, selectedState, onClick)
    }
}
