package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * A thin bar under a LazyRow whose thumb shows which part of the row is in view; nothing is drawn
 * while every item fits.
 */
@Composable
fun LazyRowScrollbar(state: LazyListState, padding: PaddingValues) {
    val info = state.layoutInfo
    val total = info.totalItemsCount
    val visible = info.visibleItemsInfo
    if (total == 0 || visible.size >= total) return
    BoxWithConstraints(Modifier.fillMaxWidth().padding(padding)) {
        val barWidth = maxWidth
        val fraction = visible.size.toFloat() / total
        val start = visible.first().index.toFloat() / total
        Box(
            Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f)),
        ) {
            Box(
                Modifier
                    .offset(x = barWidth * start)
                    .width(barWidth * fraction)
                    .height(3.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f)),
            )
        }
    }
}
