/*
 * Draws a check list's card for the Check tab's grid in two forms that differ in their inputs. The
 * first handles its own taps and long presses with combinedClickable and can take a top padding.
 * The second takes the caller's modifier and routes taps through releaseTap. Both frame the card
 * in the primary color while certain flags are set, and otherwise in the surface color so the
 * frame blends into the background. Both show the emoji title over the number of items and the
 * model's time label.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.base.releaseTap
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle
import sh.calvin.reorderable.ReorderableLazyGridState

/**
 * A check list's card in a grid: title, item count and time. In selection mode a tap toggles
 * [selected] through [onSelectChange]; otherwise it opens the list through [onEdit]. A long press
 * goes to [onLongPress].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CheckItemCard(
    selectionActive: Boolean,
    selected: Boolean,
    isParticipantSelected: Boolean,
    isPicked: Boolean,
    hasAlarm: Boolean,
    highlightTags: Boolean,
    modifyModel: CheckDetailModel,
    topNextPadding: Dp?,
    onSelectChange: () -> Unit,
    onEdit: () -> Unit,
    onSortChange: () -> Unit,
    onLongPress: () -> Unit,
    onParticipantChange: () -> Unit,
) {
    // The border is always drawn. Only its color changes, so selecting or picking a card never
    // changes its layout.
    val borderColor =
        if (selected || isPicked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface
    // The top padding comes before clip, so it stays outside the card's shape and touch area. Clip
    // comes before border, background and the clickable, so the ripple and fill follow the rounded
    // shape. The inner padding comes last, so the whole padded area reacts to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topNextPadding ?: 0.dp)
            .clip(Layout.roundShape.card)
            .border(1.5.dp, borderColor, Layout.roundShape.card)
            .background(MaterialTheme.colorScheme.surface)
            .combinedClickable(
                onClick = { if (selectionActive) onSelectChange() else onEdit() },
                onLongClick = onLongPress,
            )
            .padding(Layout.padding.medium),
    ) {
        // The title wraps to at most two lines and is cut with an ellipsis. When hasAlarm is true,
        // " ⏰" is appended after the emoji title, so the mark can itself be cut off on a long
        // title.
        Text(
            text = getCheckEmojiTitle(modifyModel.checkEntity.title) + if (hasAlarm) " ⏰" else "",
            style = MaterialTheme.typography.titleSmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // The count is the size of checkItems, followed by a dot and the time label. This line
        // turns primary at 80% alpha when highlightTags is set, and otherwise uses onSurface at
        // 60% alpha.
        Text(
            text = "${modifyModel.checkItems.size} 项 · ${modifyModel.timeLabel}",
            modifier = Modifier.padding(top = Layout.padding.small),
            style = MaterialTheme.typography.bodySmall,
            color = if (highlightTags) MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
            else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
    }
}

/**
 * A check list's cell in the Check tab's grid: title, item count and time, framed while it is
 * selected or highlighted. A tap goes to [onClick] while selecting, else to [itemAction].
 */
@Composable
fun CheckItemCard(
    modifier: Modifier,
    selected: Boolean,
    isEdited: Boolean,
    isDragging: Boolean,
    dividerShow: Boolean,
    pinned: Boolean,
    isChecked: Boolean,
    checkItem: CheckDetailModel,
    reorderState: ReorderableLazyGridState,
    onClick: () -> Unit,
    itemAction: () -> Unit,
    itemSecondaryAction: () -> Unit,
    onRefresh: () -> Unit,
    onCheck: () -> Unit,
) {
    // The frame follows isEdited, dividerShow and isDragging. The selected flag does not change
    // the color; it only decides where a tap goes.
    val borderColor =
        if (isEdited || dividerShow || isDragging) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface
    // The caller's modifier comes first, so sizing, placement and any reorder modifiers it carries
    // apply outside the clip and frame. The tap lambda reads selected: onClick while selecting,
    // itemAction otherwise.
    Column(
        modifier = modifier
            .clip(Layout.roundShape.card)
            .border(1.5.dp, borderColor, Layout.roundShape.card)
            .background(MaterialTheme.colorScheme.surface)
            .releaseTap(selected) { if (selected) onClick() else itemAction() }
            .padding(Layout.padding.medium),
    ) {
        // " ⏰" is appended to the title when pinned is true.
        Text(
            text = getCheckEmojiTitle(checkItem.checkEntity.title) + if (pinned) " ⏰" else "",
            style = MaterialTheme.typography.titleSmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // The count line is tinted primary when isChecked is set.
        Text(
            text = "${checkItem.checkItems.size} 项 · ${checkItem.timeLabel}",
            modifier = Modifier.padding(top = Layout.padding.small),
            style = MaterialTheme.typography.bodySmall,
            color = if (isChecked) MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
            else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
    }
}
