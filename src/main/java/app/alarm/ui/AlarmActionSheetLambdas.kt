/*
 * Holds fixed composable lambdas: two that render nothing, and one lazy grid item that shows the
 * empty-list view centered across the full width.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView

internal object AlarmActionSheetLambdas {
    val lambda1: @Composable () -> Unit = {}

    val lambda2: @Composable () -> Unit = {}

    /**
     * The 80 dp top padding pushes the empty-list view down from the top of the grid instead of
     * leaving it flush against the grid's top edge.
     */
    val lambda3: @Composable LazyGridItemScope.() -> Unit = {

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
