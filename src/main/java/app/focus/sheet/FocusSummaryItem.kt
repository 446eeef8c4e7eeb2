/*
 * Renders one summary card for a focus entry in one of three layouts, chosen by the shared range
 * state: a week row of equal tiles, a month grid padded to the first weekday, or a seven-row
 * horizontal grid for any other range. Each card keeps a list of (start millis, records) blocks in
 * remembered state and hands that state to LaunchGroupingJob from a LaunchedEffect. Tile color
 * follows getBlockColor, and only isCurrentEmptyBlock adds the primary outline. A standalone
 * per-cell function and two top-level wrappers apply the same rules to other grids.
 */
package app.focus.sheet

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.Layout
import app.util.CalendarUtils
import com.prileza.check.list.page.focus.formatDuration
import com.prileza.check.list.base.FixedVerticalGrid
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.focus.TimeRangeType as SummaryRange
import kotlinx.coroutines.CoroutineScope as s0_2
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

/** 单个等宽格子：有记录用主色，已过去的用淡主色，其余用背景色 */
internal fun FocusSummaryItem(
    cellMillis: Long,
    records: List<FocusRecordEntity>,
    block: Pair<Long, List<FocusRecordEntity>>,
): @Composable LazyGridItemScope.() -> Unit = {
    val isPast = cellMillis < CalendarUtils.nowMillis()
    val blockColor = when {
        // Records take precedence over time, so a cell with records is full primary even if it
        // lies in the future. Only an empty cell whose cellMillis is before now gets the 20% tint,
        // and an empty future cell uses the background color. The outline depends on block alone,
        // not on cellMillis or records.
        records.isNotEmpty() -> MaterialTheme.colorScheme.primary
        isPast -> MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
        else -> MaterialTheme.colorScheme.background
    }
    val roundShape = Layout.getRoundShape().itemShape()
    val mod = Modifier.fillMaxHeight().aspectRatio(1f).clip(roundShape).background(blockColor)
    val emptyMod = if (isEmptyBlock(block)) {
        mod.border(1.dp, MaterialTheme.colorScheme.primary, roundShape)
    } else {
        mod
    }
    Box(modifier = emptyMod)
}


// 专注汇总列表中的一项
class FocusSummaryItem(
    val entry: Pair<Long, Long>,
    val scope: s0_2,
    val records: List<FocusRecordEntity>, // 所有记录
    val state: MutableState<SummaryRange>, // 日期范围状态
    val title: String,
) {

    /**
     * Stateless helpers that need no instance, so the top-level wrappers can reuse the same color
     * and outline rules.
     */
    companion object {

        @Composable
        fun renderEndItem(records: List<FocusRecordEntity>) {
            // A null focusTime counts as 0, so times of 1500, null and 500 total 2000.
            val totalFocusTime = records.sumOf { it.focusTime ?: 0L }
            // A zero total, including the no-records case, drops the time part entirely. The text
            // then starts with the separating space before the count.
            val timeItem = if (totalFocusTime == 0L) "" else "⏳️${formatDuration(totalFocusTime)}"
            // The count covers every record, including those whose focusTime is null.
            val numberItem = "\uD83D\uDCBEx${records.size}"
            val endItem = "${timeItem} ${numberItem}"
            Text(
                endItem,
                color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                fontSize = Layout.fontSize.caption(),
            )
        }

        @Composable
        fun renderTitleItem(title: String) {
            // An empty title falls back to a fixed placeholder string, so the title slot never
            // renders blank.
            Text(
                title.ifEmpty { "未命名" },
                color = MaterialTheme.colorScheme.onBackground,
            )
        }

        @Composable
        fun getBlockColor(entry: Pair<Long, List<Any>>): Color {
            val (startTime, entries) = entry
            val isBefore = startTime < CalendarUtils.nowMillis()
            // Checks run in order: any entries give full primary, otherwise a start before now
            // gives primary at 0.2 alpha, otherwise background. Today's start is already past, so
            // today without entries is tinted rather than background.
            return when {
                entries.isNotEmpty() -> MaterialTheme.colorScheme.primary
                isBefore -> MaterialTheme.colorScheme.primary.copy(0.2f)
                else -> MaterialTheme.colorScheme.background
            }
        }

        /**
         * True only for a block that starts exactly at today's day start from CalendarUtils and
         * holds no entries. For example, (todayStart, []) is true, while (todayStart, [r]) and
         * (yesterdayStart, []) are false.
         */
        fun isCurrentEmptyBlock(entry: Pair<Long, List<Any>>): Boolean {
            // The current time is read on every call, so the result depends on when the tile is
            // composed, not only on the entry.
            val todayStart = CalendarUtils.startOfDayMillis(CalendarUtils.nowMillis())
            val next = todayStart == entry.first
            return next && entry.second.isEmpty()
        }

        // 全部视图：为每个分组添加一个网格方块
        fun addBlockItems(
            state: MutableState<List<Pair<Long, List<Any>>>>,
            scope: LazyGridScope,
        ) {
            // Adds one item per block in list order. In a grid with seven fixed rows, items fill
            // each column top to bottom before starting the next column.
            state.value.forEach { entry ->
                scope.item {
                    val blockColor = getBlockColor(entry)
                    val shape = Layout.roundShape.block()
                    val baseModifier = Modifier.fillMaxSize()
                    val blockModifier = if (isCurrentEmptyBlock(entry)) {
                        baseModifier.border(1.dp, MaterialTheme.colorScheme.primary, shape)
                    } else {
                        baseModifier
                    }
                    Box(
                        modifier = blockModifier.clip(shape).background(blockColor)
                    )
                }
            }
        }

    }

    /**
     * A member extension because it needs this card's fields plus the LazyItemScope receiver that
     * animateItem requires. Callers reach it through invoke.
     */
    @Composable
    fun LazyItemScope.renderItem() {
        // animateContentSize smooths height changes when the layout or the block count changes.
        // animateItem animates the card's placement in the lazy list.
        Column(
            modifier = Modifier
                .animateContentSize()
                .animateItem(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val padding = Layout.padding
            val pair = entry
            // onSelected is the shared range state being read here, not a callback.
            val onSelected = state
            // Keyed on the entry, so a new entry gets a fresh empty list. With no blocks, the week
            // and all views show no tiles and the month grid shows only its leading blanks. A
            // change to records alone keeps the current list.
            val blockItemsState = remember(pair) { mutableStateOf(emptyList<Pair<Long, List<Any>>>()) }
            // Restarts when the entry or the records change; a new scope alone does not rerun
            // the grouping.
            LaunchedEffect(pair, records) {
                // The card's coroutine scope, entry, records and block state are passed in, and
                // the returned value is invoked right away inside the effect.
                LaunchGroupingJob(scope, pair, records, blockItemsState)()
            }
            // Only Week and Month have dedicated layouts; every other range value falls through to
            // the all view.
            if (onSelected.value == SummaryRange.Week) {
                // 周视图：日期、记录数、时间、底部方块
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(Layout.roundShape.card())
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = padding.horizontal(), vertical = padding.vertical()),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weights 0.6 and 1 split the row's width between title and blocks at
                    // about 37.5% to 62.5%.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.weight(0.6f)
                    ) {
                        renderTitleItem(title)
                    }
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End,
                        modifier = Modifier.weight(1f)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(padding.gap()),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Every block gets weight 1 and a 1:1 ratio, so the row's width is
                            // shared equally. For example, 7 blocks each get a seventh of the
                            // width left after six gaps, and the row grows to that height.
                            blockItemsState.value.forEach { entry ->
                                val blockColor = getBlockColor(entry)
                                val shape = Layout.roundShape.block()
                                var blockModifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1f)
                                if (isCurrentEmptyBlock(entry)) {
                                    blockModifier = blockModifier.border(
                                        1.dp,
                                        MaterialTheme.colorScheme.primary,
                                        shape
                                    )
                                }
                                Box(
                                    modifier = blockModifier.clip(shape).background(blockColor)
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(padding.gap()))
                        // The totals cover all of this card's records, not only those in the
                        // visible blocks.
                        renderEndItem(records)
                    }
                }
            } else if (onSelected.value == SummaryRange.Month) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(Layout.roundShape.card())
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = padding.horizontal(), vertical = padding.vertical()),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Title and totals stack on the left and take whatever width the fixed 136dp
                    // grid leaves.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        renderTitleItem(title)
                        Spacer(modifier = Modifier.height(padding.vertical()))
                        renderEndItem(records)
                    }
                    // 月初之前的空位数量
                    val dayOfWeek = CalendarUtils.dayOfWeek(pair.first).ordinal
                    val blockItems = blockItemsState.value
                    // The cell count is leading blanks plus blocks. For example, ordinal 3 with 30
                    // blocks gives 33 cells, where indices 0–2 are blank and index 3 shows
                    // blockItems[0].
                    val days = blockItems.size + dayOfWeek
                    FixedVerticalGrid(
                        modifier = Modifier.width(136.dp),
                        size = days,
                        flipCount = 7,
                        padding = padding.blockGap(),
                    ) { index ->
                        if (index < dayOfWeek) Box(modifier = Modifier.fillMaxSize()) {

                        }
                        else {
                            // Subtracting dayOfWeek skips the blank cells, so block order is kept
                            // after the padding.
                            val blockItem = blockItems[index - dayOfWeek]
                            val blockColor = getBlockColor(blockItem)
                            val shape = Layout.roundShape.block()
                            val isEmptyBlock = isCurrentEmptyBlock(blockItem)
                            val baseModifier = Modifier.fillMaxSize()
                            val biggerModifier = if (isEmptyBlock) {
                                baseModifier
                                    .border(1.dp, MaterialTheme.colorScheme.primary, shape)
                            } else {
                                baseModifier
                            }
                            Box(
                                modifier = biggerModifier.clip(shape).background(blockColor)
                            )
                        }
                    }
                }
            } else {
                // 全部视图：大表格
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(Layout.roundShape.card())
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = padding.horizontal(), vertical = padding.vertical()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The header row keeps the title at the start, and the weighted spacer pushes
                    // the totals to the end.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        renderTitleItem(title)
                        Spacer(modifier = Modifier.weight(1f))
                        renderEndItem(records)
                    }
                    Spacer(modifier = Modifier.height(padding.gap()))
                    val spacingDp = Layout.padding.blockGap()
                    // Seven fixed rows in a 100dp strip make each row about (100dp minus six gaps)
                    // divided by 7 tall. The grid scrolls horizontally once its columns exceed the
                    // card width.
                    LazyHorizontalGrid(
                        rows = GridCells.Fixed(7),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(100.dp),
                        horizontalArrangement = Arrangement.spacedBy(spacingDp),
                        verticalArrangement = Arrangement.spacedBy(spacingDp),
                    ) {
                        // The grid scope is passed explicitly because addBlockItems is a companion
                        // function rather than a LazyGridScope extension.
                        addBlockItems(blockItemsState, this)
                    }
                }
            }
            // The gap after every layout separates consecutive cards in the list.
            Spacer(modifier = Modifier.height(padding.gap()))
        }
    }

    /**
     * Lets callers write item(lazyItemScope) to supply the receiver that renderItem needs.
     */
    @Composable
    operator fun invoke(
        scope0: LazyItemScope,
    ): Unit {
        scope0.renderItem()
    }

}

/**
 * Exposes the companion color rule to top-level cell builders, whose typed block lists are
 * accepted as Pair<Long, List<Any>>.
 */
@Composable
internal fun blockColorOf(block: Pair<Long, List<Any>>): Color = FocusSummaryItem.getBlockColor(block)

/**
 * Exposes the companion outline rule to top-level cell builders.
 */
internal fun isEmptyBlock(block: Pair<Long, List<Any>>): Boolean = FocusSummaryItem.isCurrentEmptyBlock(block)
