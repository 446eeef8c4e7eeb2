/*
 * Draws the same empty-state layout as FocusHistoryBodyLambda1: ListEmptyView in a full-width box
 * offset 120 dp from the top.
 */
package app.focus.sheet2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView

object FocusHistoryBodyLambda2 {
    @Composable
    fun LazyItemScope.renderItem() {
        // Only horizontal centring takes effect, because the box's height wraps the view plus
        // padding. Changing the offset means editing the padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 120.dp),
            contentAlignment = Alignment.Center,
        ) { ListEmptyView() }
    }
}
