/*
 * Holds composable lambdas for widget UI, each built once when the object is first used. The
 * loading lambda draws the loading text across the full width, centered and in the theme's
 * onBackground color, and the centered lambda places it in the middle of a full-size column. The
 * two other lambdas draw nothing.
 */
package app.glance.base

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import app.theme.Layout
import androidx.compose.ui.unit.dp

internal object BaseWidgetSingletons {
    /**
     * Empty content; it draws nothing.
     */
    val innerContent: @Composable () -> Unit = {}
    val plainContent: @Composable () -> Unit = {}
    /**
     * The ColumnScope receiver lets this be passed straight as a Column's content, as
     * centeredContent does.
     */
    val loadingContent: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "🌏 小组件加载中..",
            modifier = GlanceModifier.fillMaxWidth().padding(vertical = 0.dp, horizontal = Layout.dimens.padding),
            style = TextStyle(color = GlanceTheme.colors.onBackground, textAlign = TextAlign.Center)
        )
    }
    // Full-size column that shows the loading text in its center.
    val centeredContent: @Composable () -> Unit = {
        Column(
            modifier = GlanceModifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
            loadingContent
        )
    }
}
