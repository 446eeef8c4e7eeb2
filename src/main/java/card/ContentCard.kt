package card

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout

/**
 * A full-width rounded card on the surface colour that holds one section of a page.
 */
@Composable
fun ContentCard(content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(Layout.roundShape.medium)
            .background(MaterialTheme.colorScheme.surface)
            .animateContentSize()
    ) { content() }
}
