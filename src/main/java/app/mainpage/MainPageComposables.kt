package app.mainpage

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object MainPageComposables {
    /**
     * Stored once in an object, so every caller reuses one lambda instance.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = { mainBody() }
}
