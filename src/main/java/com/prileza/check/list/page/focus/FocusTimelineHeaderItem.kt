/*
 * Holds one focus record and renders it as a lazy-list timeline item, handing it straight to
 * FocusTimelineHeader.
 */
package com.prileza.check.list.page.focus

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.prileza.check.list.domain.room.po.FocusRecordEntity

class FocusTimelineHeaderItem(
    private val record: FocusRecordEntity,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        FocusTimelineHeader(record)
    }
}
