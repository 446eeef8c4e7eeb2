/*
 * Draws a full-width header on the surface colour: a padded row holding a back button and the
 * title, then a one-pixel divider. The back button's close runs in a coroutine launched on the
 * held coroutineScope, so the click handler itself returns at once.
 */
package app.account.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.pager.PagerScrollState
import app.theme.Layout
import com.prileza.check.list.base.BackButton
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The bar above the avatar preview; its back button closes the preview.
 */
internal class AccountHeaderContent(
    private val coroutineScope: CoroutineScope,
    private val previewState: PagerScrollState,
) {

    @Composable
    fun AccountHeader(
        visibilityScope: AnimatedVisibilityScope,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // statusBarsPadding keeps the back button and title below the status bar when the
            // header is drawn edge to edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(Layout.padding.normal),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onBack is a plain callback, so the close is launched on the held scope, and that
                // scope must outlive the click for the preview to finish closing.
                BackButton(onBack = { coroutineScope.launch { previewState.close() } })
                Spacer(Modifier.width(Layout.padding.normal))
                Text(text = "头像", fontSize = Layout.fontSize.large)
            }
            // The divider sits outside the padded row, so it spans the full width with no inset.
            OnePixelLine()
        }
    }

}
