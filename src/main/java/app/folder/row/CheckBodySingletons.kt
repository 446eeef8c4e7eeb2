/*
 * Supplies two reusable composable lambdas for a checklist body: one for an empty-list state
 * inside a lazy grid, and one for a completed state inside an animated visibility block. Both are
 * stored once as values of a singleton object, so every caller gets the same lambda instance.
 * Neither lambda reads its receiver scope or takes any input; their look comes from MaterialTheme
 * and the shared Layout tokens.
 */
package app.folder.row

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.icon.IconPainterHelper
import app.resources.icHomeCompleted
import app.resources.IconResources
import app.theme.Layout

import com.prileza.check.list.base.ListEmptyView

object CheckBodySingletons {
    /**
     * Fills a lazy grid item with a full-width box that centres ListEmptyView and starts it 80 dp
     * below the top of the item.
     */
    val gridItemContent: (@Composable LazyGridItemScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 80.dp),
            contentAlignment = Alignment.Center,
        ) {
            ListEmptyView()
        }
    }

    /**
     * The padding comes before clip and background, so the section gap stays outside the rounded,
     * tinted card. fillMaxSize makes the card take all the space its parent allows.
     */
    val visibilityContent: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = Layout.padding.section)
                    .clip(Layout.roundShape.card)
                    .background(MaterialTheme.colorScheme.tertiaryContainer),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon is decorative: a null contentDescription leaves it out of accessibility
                // announcements. Its tint is onBackground at 24% opacity.
                Icon(
                    modifier = Modifier.size(48.dp),
                    painter = IconPainterHelper.painter(
                        IconResources.DrawableScope.icHomeCompleted
                    ),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.24f),
                )
                Spacer(modifier = Modifier.height(Layout.padding.itemGap))
                // The caption uses onBackground at 60% opacity, so it reads darker than the icon
                // above it, with the itemGap spacer between the two.
                Text(
                    text = "检查单已完成",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = Layout.fontSize.hint,
                    fontWeight = FontWeight.Light,
                )
            }
        }
}
