package app.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * An icon of the app's drawable resources, as the menu items take it.
 */
typealias IconType = DrawableResource

object IconPainterHelper {

    @Composable
    fun painter(icon: IconType): Painter = painterResource(icon)
}
