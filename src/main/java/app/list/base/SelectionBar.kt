/*
 * Builds the selection-mode bar for a selectable list, plus a weighted icon-and-label item for
 * edit-tab rows. SelectionBar stacks a centered count title under a row that holds an exit button
 * and a select-all/clear toggle, both driven by one SelectableListState. The row reports its
 * measured height into local state, and that state sizes the title box so both layers share one
 * height. When less than 300dp is available, the title is hidden and the count moves into the
 * toggle's label.
 */
package app.list.base

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.theme.Layout

import com.prileza.check.list.base.CircleButton

import app.icon.IconPainterHelper
import app.icon.IconType

/**
 * Each item takes an equal share of the row through weight(1f); a disabled item keeps its slot but
 * is faded and ignores taps.
 */
@Composable
fun RowScope.EditTabMenuItem(
    enabled: Boolean,
    icon: IconType,
    label: String,
    color: Color,
    onClick: () -> Unit,
) {
    // The outer padding comes before clip and clickable, so the rounded touch area sits inset from
    // its neighbours; the inner vertical padding comes after clickable, so it still counts as
    // tappable area.
    Column(
        modifier = Modifier
            .weight(1f)
            .graphicsLayer {
                alpha = if (enabled) 1f else 0.4f
            }
            .padding(horizontal = Layout.padding.tiny, vertical = 0.dp)
            .clip(Layout.roundShape.medium)
            .clickable(enabled = enabled) {
                onClick()
            }
            .padding(vertical = Layout.padding.small),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = IconPainterHelper.painter(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = color,
        )
        Spacer(modifier = Modifier.height(Layout.padding.tiny))
        Text(
            text = label,
            color = color,
            fontSize = Layout.fontSize.small
        )
    }
}

@Composable
fun <T> SelectionBar(selectedState: SelectableListState<T>) = BoxWithConstraints(
    modifier = Modifier
        .fillMaxWidth()
        .padding(
            horizontal = Layout.padding.large,
            vertical = Layout.padding.small,
        ),
) {
    // Marks a narrow bar: at 280dp this is true, so the title is dropped and the toggle reads "全选
    // (3/10)" for 3 of 10 items; at 360dp the title shows the count and the toggle has no suffix.
    val isEnough = maxWidth < 300.dp
    val density = LocalDensity.current
    // measured height of the button row, so the title box underneath gets the same height
    var width by remember { mutableStateOf(0) }
    // Starts at 0px, so this box has no height until the row is first laid out. BoxWithConstraints
    // stacks its children, so the row draws over this box rather than below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(density.run { width.toDp() })
            .animateContentSize(),
        contentAlignment = Alignment.Center
    ) {
        // An empty selection shows "请选择" instead of a count.
        if (!isEnough) Text(
            if (selectedState.selectedItems.isEmpty()) "请选择"
            else "已选择${selectedState.selectedItems.size}项",
            textAlign = TextAlign.Center,
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned {
                // Stores the row's height in pixels, despite the variable name; the box above
                // converts it to dp.
                width = it.size.height
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircleButton(
            onClick = {
                selectedState.exitSelection()
            },
            content = BaseSelectedComposables.content,
        )
        // An empty weighted box pushes the toggle to the trailing edge.
        Box(modifier = Modifier.weight(1f))
        // Both counts are read on every recomposition, so the suffix follows selection changes.
        val fullSize = selectedState.getItems().size
        val selectSize = selectedState.selectedItems.size
        val sufStr = if (isEnough) " ($selectSize/${fullSize})" else ""
        // When everything is selected the toggle clears the selection; otherwise it selects every
        // item. Either way it carries the same count suffix.
        if (selectedState.isAllSelected) {
            CircleButton(
                onClick = {
                    selectedState.clearSelectedItems()
                },
                content = {
                    Text(
                        "取消全选$sufStr",
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold
                    )
                },
            )
        } else {
            CircleButton(
                onClick = {
                    selectedState.selectAll()
                },
                content = {
                    Text(
                        "全选$sufStr",
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold
                    )
                },
            )
        }
    }
}
