/*
 * Exposes the empty-list grid item as a stored composable lambda that delegates to
 * TaskListEmptyItem's Content.
 */
package app.task.sheet

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

object TaskListComposables {

    /**
     * 空列表的视图。
     */
    val emptyItemContent: @Composable LazyStaggeredGridItemScope.() -> Unit =
        {
            TaskListEmptyItem.run { Content() }
        }

}
