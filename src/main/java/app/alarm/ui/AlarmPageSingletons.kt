/*
 * Defines the alarm page's composable pieces, a title and a list item, as lambda values. Each
 * `val` is created once inside the object and calls the `Content` function of a nested object. The
 * item lambda takes a `LazyItemScope`, so it fits a lazy list item slot, where it shows the shared
 * empty-list view.
 */
package app.alarm.ui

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

object AlarmPageSingletons {

    val alarmPageTitle = @Composable {
        AlarmPageTitleLambda.Content()
    }

    object AlarmPageTitleLambda {
        @Composable
        fun Content() {
            // The title gets only the theme's start padding and is centered within its own box.
            Box(
                modifier = Modifier.padding(start = Layout.padding.start),
                contentAlignment = Alignment.Center
            ) {
                Text("提醒中心", fontSize = Layout.fontSize.title)
            }
        }
    }

    /**
     * Each call returns the same lambda instance that was stored when the object was initialized.
     */
    val alarmPageItem = @Composable { item: LazyItemScope ->
        AlarmPageBannerLambda.Content(item)
    }

    object AlarmPageBannerLambda {
        @Composable
        fun Content(item: LazyItemScope) {
            // The full-width box with a fixed 120 dp top padding centers `ListEmptyView`
            // horizontally, below the top of the list item.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 120.dp),
                contentAlignment = Alignment.Center
            ) {
                ListEmptyView()
            }
        }
    }

}
