/*
 * Supplies a composable content lambda for an AnimatedVisibility slot; it fills all available
 * space with the theme's surface colour and centres an indeterminate progress spinner.
 */
package login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object LoginQrComposables {
    val qrPageContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
            contentAlignment = Alignment.Center
        ) {
            // Primary colour at 60% alpha keeps the spinner muted against the surface background.
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.primary.copy(0.6f)
            )
        }
    }
}
