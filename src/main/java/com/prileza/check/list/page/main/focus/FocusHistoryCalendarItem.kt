/*
 * Wraps one focus record as a lazy-list row: renderItem passes the view model, record, shared
 * selection state and action callback unchanged to FocusListItem.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.FocusRecordEntity

class FocusHistoryCalendarItem(
    private val model: FocusViewModel,
    private val entity: FocusRecordEntity,
    private val selected: SelectableListState<FocusRecordEntity>,
    private val onAction: (String) -> Unit
) {

    @Composable
    fun renderItem(scope: LazyItemScope) {
        // FocusListItem is called with the lazy item scope as receiver, so anything it needs from
        // LazyItemScope comes from the caller's item.
        with(scope) {
            FocusListItem(model, entity, selected, onAction)
        }
    }

}
