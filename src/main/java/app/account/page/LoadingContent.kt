/*
 * Shows a centered progress spinner above a loading text label, in a column spanning the full
 * width and part of the height.
 */
package app.account.page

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

internal object LoadingContent {

    @Composable
    fun renderLoadingContent(
        scope: AnimatedVisibilityScope,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            // Gap between the spinner and the label, taken from the theme's normal padding.
            Spacer(modifier = Modifier.height(Layout.padding.normal))
            Text(text = "🏋️‍♀️ 加载中...")
        }
    }

}
