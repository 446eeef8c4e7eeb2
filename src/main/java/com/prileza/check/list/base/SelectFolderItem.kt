/*
 * Renders one folder row of a folder picker inside a lazy list and writes the tapped folder into
 * the sheet state's folderFlow. invoke computes an occupied flag once from the model's item count,
 * fullCount and the folder's kind. That flag sets the row's drawing alpha, whether the row accepts
 * clicks, and whether the trailing label shows the count or a fixed marker. selectFolder is the
 * only step that changes shared state, and invoke must run inside a lazy list item because
 * animateItem needs LazyItemScope.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prileza.check.list.domain.model.IFolderModel
import org.jetbrains.compose.resources.painterResource
import app.resources.Res
import app.resources.icFolderInvisible
import app.list.base.SelectFolderActionSheetState
import app.theme.Layout

/**
 * Folder entry of the folder picker; folders that already hold [fullCount] items
 * (except the default and unclassified folders) are dimmed and can't be selected.
 */
class SelectFolderItem(
    private val model: IFolderModel,
    private val fullCount: Int,
    private val state: SelectFolderActionSheetState,
    private val padding: Dp,
) {

    /**
     * Assigning value replaces the current selection; this is reached only through the row's
     * clickable, which is disabled for occupied rows.
     */
    private fun selectFolder(state: SelectFolderActionSheetState, model: IFolderModel) {
        state.folderFlow.value = model
    }

    /**
     * Running inside graphicsLayer means dimming changes only how the row is drawn, not its layout
     * or size; an occupied row draws at 0.4 opacity.
     */
    private fun GraphicsLayerScope.applyDimAlpha(disabled: Boolean) {
        alpha = when (disabled) {
            true -> 0.4f
            else -> 1.0f
        }
    }

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // with(item) brings LazyItemScope into scope so animateItem can be called on the outer
        // modifier.
        with(item) {
            val modifier = Modifier.fillMaxWidth()
                .padding(bottom = Layout.padding.medium)
                .animateItem()
            val visible = model.folderEntity.visible
            val itemCount = model.itemCount
            // The count check runs first, so any folder below fullCount is free whatever its kind.
            // For example, with fullCount 50, a folder holding 50 items is occupied unless it is
            // the default or unclassified folder. With fullCount 0, every other folder whose count
            // is not below 0 is occupied.
            val isOccupied = when {
                itemCount < fullCount -> false
                model.isDefaultFolder() -> false
                model.isUnclassifiedFolder() -> false
                else -> true
            }
            Box(modifier, contentAlignment = Alignment.TopStart) {
                // clip comes before background so the surface is painted with rounded corners.
                // clickable comes before padding so the touch area also covers the padding.
                val modifierItem = Modifier
                    .fillMaxWidth()
                    .graphicsLayer { applyDimAlpha(isOccupied) }
                    .clip(Layout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable(enabled = !isOccupied) {
                        selectFolder(state, model)
                    }
                    .padding(padding)
                Box(
                    modifier = modifierItem,
                    contentAlignment = Alignment.TopStart,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // A null title falls back to a fixed placeholder string.
                        val folderName = model.folderEntity.title ?: "未命名"
                        // weight(1f) gives the title the remaining width, so the icon and count
                        // stay at the end and long names are cut with an ellipsis.
                        Text(
                            text = folderName,
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        val folderInfoColor =
                            MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                        // Hidden folders get an extra icon. Its copy(alpha = 0.4f) replaces the
                        // 0.6 alpha rather than multiplying it, and the row's layer alpha still
                        // applies on top.
                        if (!visible) {
                            Spacer(modifier = Modifier.width(Layout.padding.medium))
                            val modifierIcon = Modifier.size(18.dp)
                            Icon(
                                painter = painterResource(Res.drawable.icFolderInvisible),
                                contentDescription = null,
                                modifier = modifierIcon,
                                tint = folderInfoColor.copy(alpha = 0.4f)
                            )
                        }
                        Spacer(modifier = Modifier.width(Layout.padding.medium))
                        Text(
                            text = when (isOccupied) {
                                true -> "已满"
                                else -> itemCount.toString()
                            },
                            color = folderInfoColor,
                            fontSize = Layout.fontSize.small,
                        )
                    }
                }
            }
        }
    }

}
