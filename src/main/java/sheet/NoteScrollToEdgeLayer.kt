package sheet

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout
import kotlinx.coroutines.launch

/**
 * A button over the bottom end of a scrolled editor that jumps to its top, or to its end while it
 * is still at the top of a longer text.
 */
@Composable
fun NoteScrollToEdgeLayer(scrollState: ScrollState) {
    if (scrollState.maxValue == 0) return
    val scope = rememberCoroutineScope()
    val atTop = scrollState.value == 0
    Box(modifier = Modifier.fillMaxSize().padding(Layout.padding.large), contentAlignment = Alignment.BottomEnd) {
        Text(
            if (atTop) "↓" else "↑",
            modifier = Modifier
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surface)
                .clickable { scope.launch { scrollState.animateScrollTo(if (atTop) scrollState.maxValue else 0) } }
                .padding(horizontal = Layout.padding.medium, vertical = Layout.padding.small),
        )
    }
}
