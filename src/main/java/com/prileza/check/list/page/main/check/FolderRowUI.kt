/*
 * Renders a horizontal folder picker: a fixed add button, then a scrolling row of folder chips.
 * MainFolderRow builds one MainFolderItem per folder, keyed by id. It marks the chip whose id
 * equals selectedId and gives only that chip the folder's item count. Clicks go out through
 * onFolderClick and onFolderAdd, so the selection itself is held by the caller. Whenever
 * selectedId changes, an effect scrolls the row to the selected chip if it is off screen.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.icon.IconPainterHelper
import app.resources.icHomeFolder
import app.resources.IconResources
import app.theme.Layout
import com.prileza.check.list.domain.model.IFolderModel

// 通用文件夹按钮
@Composable
fun MainFolderItem(
    modifier: Modifier = Modifier,
    title: String,
    count: Int?,
    selected: Boolean,
    onClick: () -> Unit
) {
    // A selected chip draws its text in the primary color; any other chip inherits the surrounding
    // content color.
    val itemColor = if (selected) MaterialTheme.colorScheme.primary
    else LocalContentColor.current

    // The border animates between 0 and 1.2 dp, with its color moving to or from transparent, so
    // an unselected chip shows no outline and selecting one fades the outline in.
    val borderWidth by animateDpAsState(if (selected) 1.2.dp else 0.dp)
    val borderColor by animateColorAsState(
        if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
    )

    // The order of these modifiers matters. Clipping comes before the background and clickable, so
    // the fill and ripple stay inside the rounded shape. Padding comes after clickable, so the
    // padded area is also clickable. animateContentSize comes last, so the width change when the
    // count appears or disappears is animated.
    val itemModifier = modifier
        .clip(Layout.roundShape.medium)
        .background(MaterialTheme.colorScheme.surface)
        .border(
            width = borderWidth, color = borderColor, shape = Layout.roundShape.medium,
        )
        .clickable(onClick = onClick)
        .padding(horizontal = Layout.padding.medium)
        .animateContentSize()

    Row(
        modifier = itemModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A title of "Work" with a count of 3 gives "Work 3", with " 3" at 40% alpha of the
        // content color, overriding itemColor for that span. A null count leaves the title alone.
        val buildString = buildAnnotatedString {
            append(title)
            if (count != null) {
                withStyle(
                    SpanStyle(color = LocalContentColor.current.copy(alpha = 0.4f))
                ) {
                    append(" $count")
                }
            }
        }
        Text(
            text = buildString, color = itemColor,
            fontSize = Layout.fontSize.label, lineHeight = Layout.fontSize.label
        )
    }
}

// 文件夹选择行
@Composable
fun MainFolderRow(
    folderList: List<IFolderModel>,
    selectedId: String?,
    onFolderClick: (folder: IFolderModel) -> Unit,
    onFolderAdd: () -> Unit
) {
    // The row is fixed at 36 dp, and its children use fillMaxHeight, so the add button and every
    // chip share that height.
    Row(
        modifier = Modifier
            .padding(horizontal = Layout.padding.medium, vertical = Layout.padding.gap)
            .fillMaxWidth()
            .height(36.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The add button sits outside the LazyRow, so it stays in place while the chips scroll.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .clip(Layout.roundShape.medium)
                .background(MaterialTheme.colorScheme.surface)
                .clickable(onClick = onFolderAdd)
                .padding(horizontal = Layout.padding.medium),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = IconPainterHelper.painter(IconResources.DrawableScope.icHomeFolder),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Spacer(modifier = Modifier.width(Layout.padding.gap))
        val scrollState = rememberLazyListState()
        // 选中的文件夹不在可见范围内时滚动到该位置
        LaunchedEffect(selectedId) {
            // This gives -1 when selectedId is null or matches no folder.
            val findSelectedIndex = folderList.indexOfFirst { it.id == selectedId }
            // visibleItemsInfo reflects the last layout; if the selected index is already visible,
            // nothing scrolls.
            val findSelectedFolder = scrollState.layoutInfo.visibleItemsInfo.find {
                it.index == findSelectedIndex
            }
            if (findSelectedFolder == null) {
                // The range check skips -1, so an unknown selection leaves the scroll position
                // alone. With ten folders and index 7 off screen, the row scrolls so that item 7
                // comes to the start.
                if (findSelectedIndex in 0..folderList.lastIndex)
                    scrollState.animateScrollToItem(findSelectedIndex)
            }
        }
        // weight(1f) gives the list whatever width remains after the button and spacer.
        LazyRow(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(Layout.roundShape.medium),
            state = scrollState
        ) {
            // Items are keyed by folder.id, which lets animateItem track inserts, removals and
            // moves; LazyRow throws if two folders share an id.
            folderList.forEach { folder ->
                item(key = folder.id) {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(end = Layout.padding.itemGap)
                            .animateItem(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        val selected = selectedId == folder.id
                        val count = if (selected) folder.itemCount else null
                        // A folder with a null title is shown with a fixed placeholder label.
                        val title = folder.title ?: "未命名"
                        MainFolderItem(
                            modifier = Modifier.fillMaxHeight(),
                            title = title, count = count, selected = selected,
                            onClick = { onFolderClick(folder) }
                        )
                    }
                }
            }
        }
    }
}
