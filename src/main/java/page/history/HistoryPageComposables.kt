/*
 * Holds composable lambdas typed as extensions of an animated-visibility scope or a lazy-list item
 * scope, so each can be invoked only inside its scope.
 */
package page.history

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.base.ListEmptyView

/**
 * Composable lambdas used by the history page: the title and two list placeholders.
 */
object HistoryPageComposables {
    /**
     * The title text uses the sheet font size from the app layout theme.
     */
    val titleLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            "历史记录",
            fontSize = Layout.fontSize.sheet,
        )
    }

    /**
     * The empty state shows ListEmptyView across the full width, centered horizontally and pushed
     * 120 dp down from the top.
     */
    val placeholderLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier.fillMaxWidth().padding(top = 120.dp),
            contentAlignment = Alignment.Center,
        ) {
            ListEmptyView()
        }
    }

    /**
     * The loading state renders the same centered ListEmptyView, with the same 120 dp offset as
     * the empty placeholder.
     */
    val loadingLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier.fillMaxWidth().padding(top = 120.dp),
            contentAlignment = Alignment.Center,
        ) {
            ListEmptyView()
        }
    }
}
