package app.focus.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout
import app.util.CalendarUtils
import androidx.compose.ui.unit.dp
import com.prileza.check.list.domain.room.po.FocusRecordEntity

/** 单个等宽格子：有记录用主色，已过去的用淡主色，其余用背景色 */
internal fun FocusSummaryItem(
    cellMillis: Long,
    records: List<FocusRecordEntity>,
    block: Pair<Long, List<FocusRecordEntity>>,
): @Composable LazyGridItemScope.() -> Unit = {
    val isPast = cellMillis < CalendarUtils.nowMillis()
    val blockColor = when {
        // Records take priority over time, so a past cell that has records still gets full
        // primary, not the faded tint.
        records.isNotEmpty() -> MaterialTheme.colorScheme.primary
        // The comparison is strict, so a cell stamped exactly now is not past and gets the
        // background color.
        isPast -> MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
        else -> MaterialTheme.colorScheme.background
    }
    val roundShape = Layout.getRoundShape().itemShape()
    val mod = Modifier.fillMaxHeight().aspectRatio(1f).clip(roundShape).background(blockColor)
    val emptyMod = if (isEmptyBlock(block)) {
        // The outline follows the same round shape as the clip and fill.
        mod.border(1.dp, MaterialTheme.colorScheme.primary, roundShape)
    } else {
        mod
    }
    Box(modifier = emptyMod)
}
