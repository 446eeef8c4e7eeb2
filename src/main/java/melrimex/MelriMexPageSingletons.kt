package melrimex

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Single shared instance of the list item content that shows the empty-list view.
internal object MelriMexPageSingletons {
    /**
     * Stored once, so every caller gets the same lambda instance.
     */
    val taskPageLambda: @Composable LazyItemScope.() -> Unit = {
        with(TaskPlaceholderContent) {
            renderPlaceholder()
        }
    }
}
