package app.focus.sheet

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView
import com.prileza.check.list.page.main.mainFabButton
import app.theme.Layout

/**
 * Composable lambdas shared by the focus history page.
 */
object FocusHistoryPageComposables {
    /**
     * Passed by reference as the floating button's onClick in BottomBarContent, so that button
     * shares this single handler.
     */
    private fun emptyAction() {}

    /**
     * The AnimatedVisibilityScope receiver means this title can only be invoked inside an
     * animated-visibility content block, and its font size comes from the shared Layout theme.
     */
    val TitleContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = "专注记录",
            fontSize = Layout.fontSize.medium
        )
    }

    /**
     * Emits no composables, so a caller invoking this slot lays out nothing for it.
     */
    val EmptyContent: @Composable () -> Unit = {
    }

    // Centered empty-list placeholder shown below a top offset
    val ItemContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 120.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The 120 dp top padding on the full-width Box pushes the placeholder down, while
            // Center alignment keeps it horizontally centered within that width.
            ListEmptyView()
        }
    }

    // Floating button anchored to the bottom end, above the navigation bar
    val BottomBarContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = Layout.padding.medium)
                .navigationBarsPadding(),
            contentAlignment = Alignment.BottomEnd,
        ) {
            // navigationBarsPadding comes after the medium padding and adds the navigation bar
            // inset to it, keeping the bottom-end button clear of the bar.
            mainFabButton(
                onClick = ::emptyAction
            )
        }
    }

    /**
     * Like EmptyContent, this lambda emits nothing when invoked.
     */
    val PreviewContent: @Composable () -> Unit = {
    }
}
