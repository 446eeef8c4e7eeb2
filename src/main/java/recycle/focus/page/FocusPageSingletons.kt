/*
 * Holds one shared composable for a lazy-list item that centers ListEmptyView across the full
 * width, pushed 80dp down from the item's top.
 */
package recycle.focus.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView

object FocusPageSingletons {

    /**
     * Stored once, so every caller reuses the same lambda instance.
     */
    val focusItemContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 80.dp),
            contentAlignment = Alignment.Center
        ) {
            ListEmptyView()
        }
    }

}
