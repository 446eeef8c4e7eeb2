package app.selrevio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.resources.DrawableResources
import app.resources.IconResources
import app.theme.Layout
import painters.IconPainterHelper

/**
 *
 * Composable content used by the color config page.
 *
 */
object ColorConfigComposables {

    /**
     *
     * Grid item content showing a placeholder card with three rounded bars.
     *
     */
    internal val itemContent: @Composable (LazyGridItemScope.() -> Unit) = {
        with(SwatchItemContent) {
            // The with block puts the private object in scope as a receiver, which is how its
            // member extension function can be called here on the grid item scope.
            drawSwatchItem()
        }
    }

    /**
     *
     * An object to hold functionality for the LazyGrid item
     *
     */
    private object SwatchItemContent {

        /**
         * Draws the placeholder card. Its height follows its width through the 0.8 aspect ratio,
         * so a cell 100 dp wide becomes a card 125 dp tall.
         */
        @Composable
        internal fun LazyGridItemScope.drawSwatchItem() {
            val shape = RoundedCornerShape(8.dp)
            // Order matters here. Clipping comes before the background so the surface color fills
            // only the rounded shape. Padding comes after the background, so the color still
            // covers the full card while the bars sit inset by itemSpacing on each side.
            val modifier =
                Modifier.fillMaxWidth()
                    .aspectRatio(0.8f)
                    .clip(shape)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(horizontal = Layout.instance.getPadding().itemSpacing())
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Leaves a fixed 12 dp gap above the first bar.
                Spacer(modifier = Modifier.height(12.dp))

                // Draws three identical bars. Each one is followed by a spacer, so a gap of
                // itemSpacing also remains after the last bar.
                repeat(3) {
                    // A CircleShape clip on a bar 12 dp high gives it fully rounded ends with a 6
                    // dp radius.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(12.dp).clip(CircleShape)
                            .background(MaterialTheme.colorScheme.background)
                    )
                    Spacer(
                        modifier = Modifier.height(Layout.instance.getPadding().itemSpacing())
                    )
                }
            }
        }
    }

    /**
     *
     * Icon content shown inside an AnimatedVisibility.
     *
     */
    internal val iconContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        with(AnimatedIconContent) {
            // Uses the same with pattern as itemContent, here with the animated visibility scope
            // as the receiver.
            drawAnimatedIcon()
        }
    }

    /**
     *
     * An object to hold functionality for drawing the animated icon.
     *
     */
    private object AnimatedIconContent {

        /**
         *
         * Draws a small icon tinted with the primary color.
         *
         */
        @Composable
        fun AnimatedVisibilityScope.drawAnimatedIcon() {
            val modifier = Modifier.size(16.dp)
            // The null content description marks the icon as decorative for accessibility
            // services. The tint recolors the loaded painter with the theme's primary color.
            Icon(
                painter = IconPainterHelper.loadPainter(
                    DrawableResources.getIcCircleRight(IconResources.DrawableScope.instance)
                ),
                contentDescription = null,
                modifier = modifier,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
