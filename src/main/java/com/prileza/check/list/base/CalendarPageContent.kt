/*
 * Draws one page of a paged calendar row. Each page finds its start date from its distance to the
 * anchor page and builds seven day entries from that date. It passes those entries to
 * onDaysChanged. When the page becomes current and its entries lack baseDate, it selects the first
 * entry.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cc.CalendarDates
import kotlinx.datetime.LocalDate
import cc.ZoneProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.theme.Layout

class CalendarPageContent(
    private val baseDate: LocalDate,
    private val startMillis: Long,
    private val scope: CoroutineScope,
    private val onDaysChanged: suspend (@JvmSuppressWildcards List<@JvmSuppressWildcards LocalDate>) -> Unit,
    private val pagerState: PagerState,
    private val onSelect: (LocalDate) -> Unit,
    private val anchorDate: LocalDate,
    private val anchorPage: Int,
    private val compact: Boolean,
    private val pageIndexOf: (millis: Long) -> Int,
) {
    /**
     * A page's start date is anchorDate moved by page minus anchorPage units. For example, page 5
     * with anchorPage 3 adds 2. The date is remembered without keys, so it stays fixed while this
     * page stays in composition.
     */
    @Composable
    fun renderPage(pagerScope: PagerScope, page: Int) {
        // 当前Page下的开始日期
        val pageStartDate = remember { anchorDate.addUnitsToDate((page - anchorPage).toLong()) }
        // 当前Page的日历的每天的数据
        val pageCalendarInfo = remember(pageStartDate) {
            (0..6).map { CalendarDates.dayOf(pageStartDate, it, ZoneProvider.defaultZone()) }
        }
        val yearMonth = yearMonthOf(baseDate)
        // This runs again each time startMillis changes. Because the callback is launched in the
        // outer scope, it keeps running if this page leaves composition.
        LaunchedEffect(key1 = startMillis) {
            scope.launch { onDaysChanged(pageCalendarInfo) }
        }
        val currentPage = pagerState.currentPage
        // The effect is keyed on the page number read above, so every composed page checks again
        // after each page change, but only the current page acts.
        LaunchedEffect(key1 = currentPage) {
            // 切换到当前页且该页不包含选中日期时，选中该页的第一天
            if (pagerState.currentPage == page && !pageCalendarInfo.contains(baseDate)) {
                pageCalendarInfo.firstOrNull()?.let { onSelect(it) }
            }
        }
        Box(
            modifier = Modifier.padding(horizontal = Layout.padding.horizontal),
            contentAlignment = Alignment.Center,
        ) {
            // 主要的绘制
            DatesRow(
                compact,
                yearMonth,
                baseDate,
                pageCalendarInfo,
                pageIndexOf,
                { onSelect(it) }
            )
        }
    }
}
