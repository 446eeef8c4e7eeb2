/*
 * Wraps the main page body in a composable lambda for an animated visibility scope to run.
 */
package app.mainpage

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.prileza.check.list.page.main.MainBody as mainBody

object MainPageComposables {
    /**
     * The scope receiver goes unused, and mainBody is called with no arguments.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = { mainBody() }
}
