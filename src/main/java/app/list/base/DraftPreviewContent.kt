/*
 * Draws the header strip of a paged preview: a status-bar spacer, then a 60dp bar with a centred
 * "index/total" counter and a round close button at its start, and a one-pixel divider underneath.
 * Tapping the button calls the companion's launcher, which closes the pager state in a coroutine
 * on the scope given at construction.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.resources.IconResources
import app.resources.icHomeClose
import app.theme.Layout
import app.pager.PagerScrollState

import com.prileza.check.list.base.CircleButton as CircleIconButton
import com.prileza.check.list.base.OnePixelLine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * All four values are fixed per instance and never checked, so index 3 with total 10 shows "3/10",
 * and an index above total is shown unchanged.
 */
class DraftPreviewContent(
    private val index: Int,
    private val total: Int,
    private val scope: CoroutineScope,
    private val pagerState: PagerScrollState,
) {
    @Composable
    fun ComposePreview(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This spacer takes only the status-bar inset's height, so the bar starts just below
            // the system status bar.
            Spacer(modifier = Modifier.statusBarsPadding())
            // The padding applies to both sides equally, so the centred counter stays at the true
            // middle of the row.
            Box(
                modifier = Modifier
                    .height(60.dp)
                    .fillMaxWidth()
                    .padding(horizontal = Layout.padding.horizontal),
                contentAlignment = Alignment.TopStart
            ) {
                // The 0.8 alpha dims the counter slightly against the surface background.
                Text(
                    text = "$index/$total",
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = MaterialTheme.colorScheme.onBackground.copy(0.8f),
                    fontSize = Layout.fontSize.normal
                )
                // CenterStart holds the 32dp button vertically centred in the 60dp row at the left
                // padding edge.
                Box(modifier = Modifier.align(Alignment.CenterStart)) {
                    CircleIconButton(
                        IconResources.DrawableScope.icHomeClose,
                        size = 32.dp
                    ) {
                        launchPreviewLoad(scope = scope, pagerState = pagerState)
                    }
                }
            }
            // The divider sits below the bar, inside the same full-width column.
            OnePixelLine()
        }
    }

    companion object {
        /**
         * Starts closing the previewer in a new coroutine on the given scope and returns
         * at once, so a click handler never waits for it to finish.
         */
        fun launchPreviewLoad(scope: CoroutineScope, pagerState: PagerScrollState) {
            scope.launch {
                // A failure thrown here reaches the scope, not the click handler.
                pagerState.close()
            }
        }
    }
}
