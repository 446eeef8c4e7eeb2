/*
 * Wraps caller-supplied composable content in a full-width box that uses the theme's normal
 * padding and aligns the content to the top start.
 */
package app.vip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.theme.Layout

class BoxContentComposable(
    private val content: @Composable () -> Unit
) {
    @Composable
    fun BoxContent() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Layout.padding.normal),
            contentAlignment = Alignment.TopStart,
        ) {
            // The content lambda runs inside the box scope, so it is laid out within the padded
            // area.
            content()
        }
    }
}
