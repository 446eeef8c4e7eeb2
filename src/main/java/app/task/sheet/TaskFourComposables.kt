package app.task.sheet

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

/** 任务页使用的可组合 lambda */
object TaskFourComposables {
    /**
     * Kept as vals in an object, so every caller reuses one lambda instance.
     */
    val itemLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        with(ItemContent) { composeItem() }
    }

    val placeholderLambda: @Composable () -> Unit = {
        PlaceholderContent.composePlaceholder()
    }
}
