/*
 * Renders the focus statistics screen as a scrolling page with a summary header, one item per
 * grouped entry of records for the selected time range, an empty placeholder when there are none,
 * and a trailing spacer. The view model holds the range type and the records and groups them
 * through syncUIList. The page keeps a period offset that it shares with the header.
 */
package app.focus.sheet

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.theme.Layout
import com.prileza.check.list.base.CommonScrollPage
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.focus.FocusSummaryViewModel
import com.prileza.check.list.page.focus.TimeRangeType as FocusRecordType
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun FocusSummaryPage(onBack: () -> Unit) {
    val viewModel = koinViewModel<FocusSummaryViewModel>()
    val scope = rememberCoroutineScope()
    val state = rememberLazyListState()
    // The title appears once the list has scrolled: with the first item at offset 15 it stays
    // hidden, while at offset 21, or with any later item first, it shows.
    val showTitle: Boolean = state.firstVisibleItemIndex != 0 || state.firstVisibleItemScrollOffset > 20
    // Keyed on Unit, so history is fetched only once each time the page enters composition.
    LaunchedEffect(Unit) {
        viewModel.fetchHistory()
    }
    CommonScrollPage(
        title = "时间统计",
        enabled = showTitle,
        onBack = onBack,
    ) {
        val typeState = viewModel.timeRangeType
        val type = typeState.value
        // Resets to 0, the current period, each time the range type changes.
        val offset = remember(type) { mutableStateOf(0) }
        val range = remember(typeState.value, offset.value) {
            typeState.value.rangeFunction().invoke(offset.value)
        }
        val fetchNum = viewModel.focusRecordList.size
        // Keying on the record count rebuilds the map after fetchHistory adds records, not only
        // when the range moves.
        val dateMap = remember(range, fetchNum) {
            viewModel.syncUIList(range)
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = Layout.dimens.horizontalPadding),
            state = state,
        ) {
            focusList(dateMap, viewModel, typeState, offset, range, scope)
        }
    }
}

private fun LazyListScope.focusList(
    dateMap: Map<String, List<FocusRecordEntity>>,
    viewModel: FocusSummaryViewModel,
    typeState: MutableState<FocusRecordType>,
    offset: MutableState<Int>,
    range: Pair<Long, Long>,
    scope: CoroutineScope,
) {
    item {
        FocusSummaryContent(viewModel, typeState, offset).run { renderItem() }
    }

    val sortedItems = dateMap.entries.sortedWith(FocusCountComparator()).toList()
    // Item keys combine the tag with both range bounds, so the same tag in a different period is a
    // distinct item.
    sortedItems.forEach { (tag, list) ->
        item(
            key = "${tag}_${range.first}_${range.second}",
            contentType = "item",
        ) {
            FocusSummaryItem(range, scope, list, typeState, tag)(this)
        }
    }

    // 无记录时显示空占位
    if (sortedItems.isEmpty()) {
        item(
            contentType = "empty",
            content = FocusSummarySingletons.headerItemLambda,
        )
    }

    item(content = FocusSummarySingletons.spacerItemLambda)
}
