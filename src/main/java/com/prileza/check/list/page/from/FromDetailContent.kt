package com.prileza.check.list.page.from

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Layout
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle

/**
 * The shared checklist's title for the nav bar.
 */
@Composable
fun fromPageTitleContent(checkDetail: MutableState<CheckEntity?>) {
    Text(
        text = getCheckEmojiTitle(checkDetail.value?.title),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The shared checklist: title, description and its items without the archived ones. Ticking an
 * item hands the new map to [onCheckChange]; [showTitleCallback] tells whether the title is still
 * at the top.
 */
@Composable
fun DetailLazyColumn(
    checkDetail: CheckEntity,
    items: List<SimpleCommitItem>,
    checkStateMap: Map<String, Boolean>,
    archivedStateMap: Map<String, Boolean>,
    onCheckChange: (Map<String, Boolean>) -> Unit,
    showTitleCallback: (Boolean) -> Unit,
) {
    val listState = rememberLazyListState()
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset <= 20 }
            .collect { showTitleCallback(it) }
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(
            start = Layout.padding.page,
            top = Layout.padding.page,
            end = Layout.padding.page,
            bottom = 40.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(Layout.padding.small),
    ) {
        item(key = "title") {
            Text(text = getCheckEmojiTitle(checkDetail.title), fontSize = 22.sp)
            val description = checkDetail.description
            if (!description.isNullOrEmpty()) {
                Text(
                    text = description,
                    modifier = Modifier.padding(top = Layout.padding.small),
                    color = MaterialTheme.colorScheme.onBackground.copy(0.6F),
                )
            }
        }
        items(items.filter { archivedStateMap[it.content] != true }, key = { it.content }) { item ->
            val checked = checkStateMap[item.content] == true
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(Layout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable { onCheckChange(checkStateMap + (item.content to !checked)) }
                    .padding(horizontal = Layout.padding.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(
                    checked = checked,
                    onCheckedChange = { onCheckChange(checkStateMap + (item.content to it)) },
                )
                Text(text = item.content, modifier = Modifier.weight(1f))
            }
        }
    }
}
