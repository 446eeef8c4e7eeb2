/*
 * Provides one shared grid item that centres the empty-list view across the full width, 80dp down
 * from the item's top; as a val in an object, every caller gets the same lambda.
 */
package recycle.check.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView

object RecycleCheckPageSingletons {

    val itemContent: @Composable LazyGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 80.dp),
            contentAlignment = Alignment.Center
        ) {
            ListEmptyView()
        }
    }

}
