package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * A thin track under a horizontal list whose thumb shows which part of the list is in view. Nothing
 * is drawn while the whole list fits.
 */
@Composable
fun HorizontalScrollIndicator(state: LazyListState, paddingValues: PaddingValues) {
    if (!state.canScrollForward && !state.canScrollBackward) return
    val total = state.layoutInfo.totalItemsCount.coerceAtLeast(1)
    val visible = state.layoutInfo.visibleItemsInfo.size
    BoxWithConstraints(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxWidth()
            .height(2.dp)
            .clip(RoundedCornerShape(1.dp))
            .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f))
    ) {
        Box(
            modifier = Modifier
                .offset(x = maxWidth * (state.firstVisibleItemIndex.toFloat() / total))
                .width(maxWidth * (visible.toFloat() / total))
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f))
        )
    }
}
