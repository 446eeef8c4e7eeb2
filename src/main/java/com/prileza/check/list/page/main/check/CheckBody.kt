package com.prileza.check.list.page.main.check

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.mainpage.MainPageAction
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle
import com.prileza.check.list.domain.room.po.getTimeLabel
import org.koin.compose.viewmodel.koinViewModel

/**
 * The Check tab: the user's check lists from CheckViewModel, newest read on entering the tab.
 * Tapping a list opens its detail page.
 */
@Composable
fun CheckBody(pageAction: MainPageAction) {
    val checkViewModel = koinViewModel<CheckViewModel>()
    val listState = rememberLazyListState()

    // Read once when the tab first shows, then scroll back to the top.
    LaunchedEffect(Unit) {
        checkViewModel.refresh()
        ScrollToTopCoroutine(listState)
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    ) {
        items(checkViewModel.checkList, key = { it.id }) { check ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp)
                    .animateItem()
                    .clickable { pageAction.onCheckDetail(check.id) },
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = getCheckEmojiTitle(check.title),
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = check.getTimeLabel(),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    )
                }
            }
        }
    }
}
