/*
 * Draws the empty-list view as a lazy list item, centered in a full-width box pushed 80dp down
 * from the top, and MelriMexPageSingletons keeps a shared lambda that calls it.
 */
package melrimex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView

object TaskPlaceholderContent {

    @Composable
    fun LazyItemScope.renderPlaceholder() {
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
