/*
 * Holds four Compose content lambdas as vals of a singleton object, so each one is built once and
 * every use gets the same instance. Two take a LazyItemScope receiver and so only fit where a lazy
 * list item is expected; the other two are plain composables.
 */
package app.focus.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.base.ListEmptyView

object FocusDetailLambdas {

    /**
     * Centers the empty-list view across the full width, 120 dp below the top.
     */
    val paddedItemLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 120.dp),
            contentAlignment = Alignment.Center
        ) {
            ListEmptyView()
        }
    }

    /**
     * Full-width row that places its label at the start and top.
     */
    val startRowLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text("⏺️ 开始")
        }
    }

    /**
     * Lazy list item that is a gap as tall as the theme's medium padding.
     */
    val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(Layout.padding.medium))
    }

    /**
     * Empty box that only takes up 48 dp of height.
     */
    val fixedBoxLambda: @Composable () -> Unit = {
        Box(Modifier.height(48.dp))
    }

}
