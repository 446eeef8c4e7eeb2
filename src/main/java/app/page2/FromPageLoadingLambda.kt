/*
 * Draws a loading placeholder, a spinner above a short text label, stacked in a column and
 * centered both horizontally and vertically.
 */
package app.page2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Layout

object FromPageLoadingLambda {
    @Composable
    fun renderLoading(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator()
            // The gap between spinner and label comes from the shared theme spacing value.
            Spacer(Modifier.height(Layout.padding.spacing))
            Text("🏋️‍♀️ 加载中...")
        }
    }
}
