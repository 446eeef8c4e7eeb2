/*
 * Draws one section heading as a bold, small, full-width line of text, inset by the start padding
 * and spaced from what follows by the small bottom padding.
 */
package header

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.theme.Layout

/**
 * The small title above a section card of a page.
 */
@Composable
fun SectionTitle(text: String) {
    // Alpha 0.6 dims the on-background colour to 60% of its strength.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Layout.padding.start, bottom = Layout.padding.small),
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        fontSize = Layout.fontSize.small,
        fontWeight = FontWeight.Bold,
    )
}
