/*
 * Draws a faded placeholder for a lazy staggered grid: an empty-list view 54 dp tall, 48 dp below
 * the top and anchored top-start, drawn at 40% opacity through a graphics layer. composeItem needs
 * a LazyStaggeredGridItemScope receiver and passes its layer scope to applyFadedAlpha.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.base.ListEmptyView

/** 流式网格中以 0.4 透明度显示的项 */
object ItemContent {
    @Composable
    fun LazyStaggeredGridItemScope.composeItem() {
        Box(modifier = Modifier
            .padding(top = 48.dp)
            .graphicsLayer { applyFadedAlpha(this) },
            contentAlignment = Alignment.TopStart
        ) {
            ListEmptyView(
                height = 54.dp,
                spacing = Layout.padding.large
            )
        }
    }
    /**
     * The alpha fades the whole box, since the layer wraps all of its content.
     */
    private fun applyFadedAlpha(scope: GraphicsLayerScope) {
        scope.alpha = 0.4f
    }
}
