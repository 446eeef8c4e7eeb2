/*
 * Draws the list's empty state: ListEmptyView inside a full-width box, 120 dp below the item's
 * top.
 */
package app.focus.sheet2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView

object FocusHistoryBodyLambda1 {
    @Composable
    fun LazyItemScope.renderItem() {
        // The box fills the width but wraps its height, so Center alignment only centres
        // horizontally. The top padding alone sets the vertical offset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 120.dp),
            contentAlignment = Alignment.Center,
        ) { ListEmptyView() }
    }
}
