package app.scroll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.list.base.DraftImageCard
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

/** The reordering state of a draft image row. */
typealias ShapeSpec = ReorderableLazyListState

object AppContext {

    /**
     * Draws the card rowItem gives as the item under key title of the row that spec reorders, so
     * the card can be dragged to another place.
     */
    @Composable
    fun drawItem(item: LazyItemScope, spec: ShapeSpec, title: String, rowItem: () -> DraftImageCard) {
        with(item) {
            ReorderableItem(spec, title) { isDragging -> rowItem()(this, isDragging) }
        }
    }
}
