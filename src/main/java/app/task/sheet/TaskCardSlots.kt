/*
 * Supplies reusable lazy-list item content for task lists: a 1dp spacer placed between items, and
 * an empty-state block that centers ListEmptyView across the full width below a 68dp top offset.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.base.ListEmptyView

object TaskCardSlots {

    /**
     * These are stored as lambdas with a LazyItemScope receiver, so they can be passed directly as
     * item content.
     */
    val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(1.dp))
    }

    val boxContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 68.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Spacing and font size come from the shared Layout theme values, while the 78dp
            // height is fixed here.
            ListEmptyView(
                height = 78.dp,
                spacing = Layout.padding.normal,
                fontSize = Layout.fontSize.body
            )
        }
    }
}
