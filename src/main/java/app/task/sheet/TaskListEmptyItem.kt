/*
 * Draws the placeholder for a task grid with no items, which is ListEmptyView inside a full-width
 * box.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView

object TaskListEmptyItem {

    /**
     * 空列表的视图。
     */
    @Composable
    fun LazyStaggeredGridItemScope.Content() {
        // The box spans the full width and wraps its content's height, so centring places the view
        // horizontally, and the 80 dp top padding sets it below the grid's top edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 80.dp),
            contentAlignment = Alignment.Center,
        ) {
            ListEmptyView()
        }
    }

}
