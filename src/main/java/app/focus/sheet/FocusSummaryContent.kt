/*
 * Renders one lazy-list item that summarises focus records: four stat cards, a row of time-range
 * tabs, and a previous/next stepper that labels the chosen period. renderItem derives its totals
 * from the view model on every recomposition and lays out the three stateless composables from the
 * companion object. The two MutableState holders come from the caller and are the only shared
 * state: the tabs write the selected range into screenCache, the arrows move dateCountCache by
 * one, and the period label reads both back, so any write recomposes the label.
 */
package app.focus.sheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.focus.sheet.FocusSummaryContent.Companion.SideItem
import app.focus.sheet.FocusSummaryContent.Companion.SummaryItem
import app.focus.sheet.FocusSummaryContent.Companion.TabItem
import app.resources.IconResources.DrawableScope as IconScope
import app.resources.icArrowUp
import app.theme.Layout
import com.prileza.check.list.page.focus.formatDuration
import com.prileza.check.list.page.focus.FocusSummaryViewModel
import com.prileza.check.list.page.focus.TimeRangeType as SummaryRange
import com.prileza.check.list.domain.room.po.isFocusRecord
import org.jetbrains.compose.resources.painterResource as v

/**
 * Holds no state of its own; the caller owns both state holders, so their values outlive this
 * object and can be read or reset from outside.
 */
class FocusSummaryContent(
    private val focusViewModel: FocusSummaryViewModel,
    private val screenCache: MutableState<SummaryRange>,
    private val dateCountCache: MutableState<Int>,
) {

    @Composable
    fun LazyItemScope.renderItem() {
        // All totals are recalculated on each recomposition of this item, straight from the view
        // model's current map and list; the tag count is the number of entries in titleMap.
        val totolTagCount = focusViewModel.titleMap.size
        val totolRecordCount = focusViewModel.focusRecordList.size
        // A null focusTime counts as 0L, so records without a time still add to the record count
        // but not to any duration.
        val totolRecordTime = focusViewModel.focusRecordList.sumOf { it.focusTime ?: 0L }
        // Record time sums every record, while focus time sums only records that pass
        // isFocusRecord; e.g. times 600, null and 1200 with only the first a focus record give
        // 1800 and 600.
        val totolFocusRecordList = focusViewModel.focusRecordList.filter { it.isFocusRecord() }
        val totolFocusTime = totolFocusRecordList.sumOf { it.focusTime ?: 0L }

        Column {
            Spacer(modifier = Modifier.height(Layout.padding.extraSmall))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
                verticalAlignment = Alignment.Top
            ) {
                // Each card takes weight 1f, so the two cards in a row always split the width
                // equally whatever their text length.
                SummaryItem(
                    Modifier.weight(1f), "🔖",
                    totolTagCount.toString(), "个", "标签个数"
                )
                SummaryItem(
                    Modifier.weight(1f), "💾",
                    totolRecordCount.toString(), "个", "记录总数"
                )
            }
            Spacer(modifier = Modifier.height(Layout.padding.small))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
                verticalAlignment = Alignment.Top
            ) {
                // Durations are preformatted by formatDuration and passed with a null unit, so no
                // unit span is drawn after them.
                SummaryItem(
                    Modifier.weight(1f), "⌛️",
                    formatDuration(totolRecordTime), null, "记录时长"
                )
                SummaryItem(
                    Modifier.weight(1f), "🕰️",
                    formatDuration(totolFocusTime), null, "专注时长"
                )
            }
            Spacer(modifier = Modifier.height(Layout.padding.large))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Layout.padding.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One tab is drawn per range entry, in declaration order; a tab is selected when
                // it equals the current screenCache value, so exactly one tab is highlighted.
                SummaryRange.entries.forEach { range ->
                    val selected = screenCache.value == range
                    TabItem(selected = selected, label = range.label) {
                        // Clicking writes the range even when it is already selected;
                        // dateCountCache is left as it is.
                        screenCache.value = range
                    }
                }
            }
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(Layout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(Layout.padding.medium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Rotating the up arrow by -90 degrees makes it point left; each tap lowers the
                // period offset by one, with no bound applied here.
                SideItem(-90f) {
                    dateCountCache.value -= 1
                }
                // The label comes from the selected range's formatter applied to the current
                // offset; tabular figures keep every digit the same width, so the text does not
                // shift as numbers change.
                Text(
                    text = screenCache.value.formatter(dateCountCache.value),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum")
                )
                // A rotation of 90 degrees points the arrow right; each tap raises the offset by
                // one.
                SideItem(90f) {
                    dateCountCache.value += 1
                }
            }
            Spacer(modifier = Modifier.height(Layout.padding.medium))
        }
    }

    companion object {
        /**
         * Draws one stat card: the emoji, the value with an optional unit, and a faded caption.
         */
        @Composable
        fun SummaryItem(
            modifier: Modifier, emoji: String, count: String, countUnit: String?, label: String
        ) {
            Column(
                modifier = modifier
                    .clip(Layout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(Layout.padding.small),
            ) {
                Text(
                    text = emoji,
                    fontSize = Layout.fontSize.title,
                )
                Spacer(modifier = Modifier.height(Layout.padding.medium))
                Row(
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = buildAnnotatedString {
                            // The value is drawn at 1.2 times the small font size and the unit at
                            // the medium size, so both can sit on the same bottom-aligned line at
                            // different sizes.
                            withStyle(SpanStyle(fontSize = Layout.fontSize.small * 1.2f)) {
                                append(count)
                            }
                            // With a null unit, neither the span nor its leading space is
                            // appended.
                            countUnit?.let {
                                withStyle(SpanStyle(fontSize = Layout.fontSize.medium)) {
                                    append(" $it")
                                }
                            }
                        },
                        color = MaterialTheme.colorScheme.onBackground,
                    )
                }
                // A huge spacer keeps the caption well apart from the value.
                Spacer(modifier = Modifier.height(Layout.padding.huge))
                Text(
                    text = label,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = .6f),
                    fontSize = Layout.fontSize.caption,
                )
            }
        }

        @Composable
        fun RowScope.TabItem(
            selected: Boolean = false, label: String, onClick: () -> Unit,
        ) {
            val contentColor = if (selected)
                MaterialTheme.colorScheme.primary
            else
                LocalContentColor.current
            // The border width and colour animate between 0 dp transparent and 1.2 dp primary
            // whenever the selection changes.
            val borderWidth by animateDpAsState(targetValue = if (selected) 1.2.dp else 0.dp)
            val borderColor by animateColorAsState(
                targetValue = if (selected)
                    MaterialTheme.colorScheme.primary
                else
                    Color.Transparent
            )
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(Layout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    .border(borderWidth, borderColor, Layout.roundShape.medium)
                    .clickable(onClick = onClick)
                    .padding(vertical = Layout.padding.medium),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = label,
                    color = contentColor,
                    fontSize = Layout.fontSize.medium,
                    lineHeight = Layout.fontSize.medium
                )
            }
        }

        @Composable
        fun SideItem(degree: Float, onClick: () -> Unit) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(Layout.roundShape.large))
                    .clickable(onClick = onClick)
                    .padding(Layout.padding.extraLarge),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = v(IconScope.icArrowUp),
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .rotate(degree),
                    tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
                )
            }
        }
    }

}
