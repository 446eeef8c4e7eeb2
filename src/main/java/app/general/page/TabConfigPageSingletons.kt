/*
 * Provides one shared lazy-list item lambda that renders a section heading. It stacks a medium top
 * gap above SettingTitle in a Column aligned to the top and start.
 */
package app.general.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Layout

internal object TabConfigPageSingletons {
    val lambda1: @Composable (LazyItemScope.() -> Unit) = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The spacer comes before the title, so the heading is pushed down from whatever item
            // precedes it in the list.
            Spacer(Modifier.height(Layout.padding.medium))
            SettingTitle("功能显示")
        }
    }
}
