/*
 * Builds the header row of a lazy detail list from one CheckDetailModel. The model supplies the
 * description, time label, alarm data and check counts. Each nullable callback decides whether its
 * control is drawn at all: a null history, edit or alarm callback removes that part of the layout
 * rather than disabling it. Clicks and check changes are handed straight to the caller's
 * callbacks, so the composable keeps no state of its own.
 */
package app.detail.share

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.page.detail.DetailYesOrNoRaw

/**
 * Header item of the detail list: description, time label with optional history / edit actions,
 * optional alarm row and the check summary.
 */
@Composable
@OptIn(ExperimentalLayoutApi::class)
internal fun LazyItemScope.DetailItemContent(
    model: CheckDetailModel,
    onAddAlarm: ((AlarmEntity?) -> Unit)?,
    enabled: Boolean,
    onCheckChanged: (Boolean) -> Unit,
    onSubmit: (() -> Unit)?,
    onHistoryClick: (() -> Unit)?,
    onEditClick: (() -> Unit)?,
) {
    val description = model.checkEntity.description
    // animateItem() is only available inside LazyItemScope, which is why this function is an
    // extension on that scope.
    Column(
        modifier = Modifier.fillMaxWidth().animateItem(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or empty description drops both its spacer and its text. A description of only
        // spaces is still shown.
        if (description != null && description.isNotEmpty()) {
            Spacer(modifier = Modifier.height(Layout.padding.p6))
            Text(
                text = "🙌 $description",
                fontSize = Layout.fontSize.f6,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
            )
        }
        Spacer(modifier = Modifier.height(Layout.padding.p6))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the time label take up the free width, which pushes the history and
            // edit chips to the end of the row.
            Text(
                text = "📅 ${model.timeLabel}",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = Layout.fontSize.f8,
            )
            // The history chip is drawn only when onHistoryClick is non-null.
            onHistoryClick?.let { historyClick ->
                Text(
                    text = "📒 历史",
                    modifier = Modifier
                        .clip(Layout.shapes.large)
                        .background(MaterialTheme.colorScheme.surface)
                        .clickable { historyClick.invoke() }
                        .padding(horizontal = Layout.padding.p7, vertical = Layout.padding.p9),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = Layout.fontSize.f8,
                    lineHeight = Layout.fontSize.f8,
                )
            }
            // The spacer sits inside this let, so there is no trailing gap when edit is absent. If
            // history is absent but edit is present, the gap still comes before the edit chip.
            onEditClick?.let { editClick ->
                Spacer(modifier = Modifier.width(Layout.padding.p7))
                Text(
                    text = "📝 编辑",
                    modifier = Modifier
                        .clip(Layout.shapes.large)
                        .background(MaterialTheme.colorScheme.surface)
                        .clickable { editClick.invoke() }
                        .padding(horizontal = Layout.padding.p7, vertical = Layout.padding.p9),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = Layout.fontSize.f8,
                    lineHeight = Layout.fontSize.f8,
                )
            }
        }
        // it is the non-null onAddAlarm, passed to AlarmFlowContent as onAlarmChange.
        onAddAlarm?.let {
            Spacer(modifier = Modifier.height(Layout.padding.p6))
            // animateContentSize smooths height changes as the alarm chips wrap onto more or fewer
            // lines.
            FlowRow(
                modifier = Modifier.fillMaxWidth().animateContentSize(),
            ) {
                // Runs AlarmList with the AlarmFlowContent instance as its receiver.
                with(AlarmFlowContent(
                    model = model,
                    onAlarmChange = it,
                )) { AlarmList() }
            }
        }
        Spacer(modifier = Modifier.height(Layout.padding.p5))
        // Shows checkItemCount against the size of checkItems, for example 3 of 5. enabled is
        // passed as alignLeft, and the row's onAlignmentChanged is forwarded to onCheckChanged.
        DetailYesOrNoRaw(
            checkedCount = model.checkItemCount,
            totalCount = model.checkItems.size,
            alignLeft = enabled,
            onAlignmentChanged = { checked -> onCheckChanged(checked) },
            onAction = onSubmit,
        )
    }
}
