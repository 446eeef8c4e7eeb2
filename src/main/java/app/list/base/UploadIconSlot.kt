/*
 * Shows the image-error drawable filling its bounds, tinted with the colour given at construction.
 * The content is an AnimatedVisibilityScope extension, so it runs inside animated visibility
 * content.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.painterResource
import app.resources.IconResources
import app.resources.icImageError

/**
 * Upload indicator icon
 */
class UploadIconSlot(private val tint: Color) {
    @Composable
    fun AnimatedVisibilityScope.UploadIconSlotContent() {
        // Null content description, so accessibility services skip the icon.
        Icon(
            painterResource(IconResources.DrawableScope.icImageError),
            null,
            modifier = Modifier.fillMaxSize(),
            tint = tint,
        )
    }
}
