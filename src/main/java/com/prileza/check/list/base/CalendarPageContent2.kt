/*
 * Renders one page of a month calendar pager: the page index, shifted by pageOffset, picks a month
 * relative to yearMonth, and a 42-day Monday-aligned grid is built and shown as six weeks by
 * CalendarView. Two effects react to state: a change of startMillis reports the whole grid through
 * onDatesChanged, and when this page becomes the current one, a selection outside its grid moves
 * to the grid's first date. invoke only forwards to composePage, so an instance can serve as the
 * pager's page content.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import app.theme.Layout

@OptIn(ExperimentalFoundationApi::class)
class CalendarPageContent2(
    val pageOffset: Int,
    val yearMonth: YearMonth,
    val startMillis: Long,
    val scope: CoroutineScope,
    val onDatesChanged: suspend (List<LocalDate>) -> Unit,
    val pagerState: PagerState,
    val selectedDate: LocalDate,
    val onSelect: (LocalDate) -> Unit,
    val enabled: Boolean,
    val minOffset: Dp,
    val maxOffset: Dp,
    val pageOfMillis: (Long) -> Int,
) {

    @Composable
    fun composePage(pagerScope: PagerScope, page: Int) {
        // Page equal to pageOffset shows yearMonth itself; for example page 5 with pageOffset 3
        // shows two months later.
        val offSetPage = page - pageOffset

        val pagedYearMonth = (yearMonth.plusMonths(offSetPage.toLong()))

        // The grid starts on the Monday on or before the first day of the month
        val firstDayOfMonth = pagedYearMonth.atDay(1)
        // isoDayNumber runs from Monday 1 to Sunday 7, so (n + 6) % 7 counts days back to Monday:
        // a month starting on Wednesday (3) steps back 2 days, and one starting on Monday steps
        // back 0.
        val gridStart = firstDayOfMonth.minus((firstDayOfMonth.dayOfWeek.isoDayNumber + 6) % 7, DateTimeUnit.DAY)

        // Six weeks of seven days
        val allDayDates = (0 until 42).map { gridStart.plus(it, DateTimeUnit.DAY) }

        // Because 42 divides by 7, this gives exactly six full rows.
        val currentPageDates = allDayDates.windowed(7, 7)

        // The call is launched in the outer scope, so it is not cancelled when this page leaves
        // composition.
        LaunchedEffect(startMillis) {
            scope.launch {
                onDatesChanged(allDayDates)
            }
        }

        LaunchedEffect(pagerState.currentPage) {
            // Pages the pager keeps composed also run this effect, so only the page matching
            // currentPage may change the selection.
            if (pagerState.currentPage != page) return@LaunchedEffect
            if (currentPageDates.none { selectedDate in it }) {
                // The first grid date can belong to the previous month.
                currentPageDates.getOrNull(0)?.getOrNull(0)?.let(onSelect)
            }
        }
        Box(
            modifier = Modifier
                .padding(horizontal = Layout.padding.horizontal),
            contentAlignment = Alignment.TopStart
        ) {
            CalendarView(
                enabled,
                currentPageDates,
                pagedYearMonth,
                selectedDate,
                minOffset,
                maxOffset,
                pageOfMillis,
                onSelect
            )
        }
    }

    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        composePage(pagerScope, page)
    }

}
