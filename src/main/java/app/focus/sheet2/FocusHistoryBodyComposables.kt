/*
 * Holds two lazy-list item lambdas. Each enters its object with `with`, so that object's
 * LazyItemScope extension renderItem runs on the item's own receiver.
 */
package app.focus.sheet2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object FocusHistoryBodyComposables {
    /** 列表空占位项。 */
    val placeholderItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            with(FocusHistoryBodyLambda1) { renderItem() }
        }

    /** 列表空占位项。 */
    val placeholderItemAlt: @Composable LazyItemScope.() -> Unit =
        @Composable {
            with(FocusHistoryBodyLambda2) { renderItem() }
        }
}
