/*
 * Renders a tappable, centered row for lazy lists with a checkbox and a label, and flips a stored
 * Boolean on each tap. The checkbox shows `visibleState.current`, which is the same value the
 * click handler inverts, so state and display share one source. Spacing, shapes and font sizes
 * come from the app theme object, brought into scope with `with`.
 */
package app.check.glance

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppTheme as Layout
import app.util.StoreState
import com.prileza.check.list.base.SelectedCheckBox

class FolderToggleItem(private val visibleState: StoreState<Boolean>) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(lazyItemScope: LazyItemScope) = renderRow(lazyItemScope)

    @Composable
    private fun renderRow(lazyItemScope: LazyItemScope) = with(Layout) {
        // The outer box spans the full width and centers the narrower row inside it, with medium
        // padding above.
        Box(
            modifier = Modifier
                .padding(top = padding.medium)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Clipping comes before the background and clickable modifiers, so both the tint and
            // the tap ripple follow the rounded shape. The padding comes after clickable, so it
            // lies inside the tappable area.
            Row(
                modifier = Modifier
                    .clip(roundShape.small)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.4f))
                    .clickable { toggleVisibility(visibleState) }
                    .padding(padding.medium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .alpha(0.8f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Only the checked value is passed in; the surrounding row's clickable handles
                    // the taps.
                    SelectedCheckBox(
                        checked = visibleState.current,
                        checkedColor = MaterialTheme.colorScheme.primary,
                        size = 18.dp
                    )
                }
                Spacer(modifier = Modifier.width(padding.small))
                Text(
                    text = "显示隐藏文件夹",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = fontSize.medium
                )
            }
        }
    }

    /**
     * Writes the inverse of the current value, so `true` becomes `false` and `false` becomes
     * `true` on each call.
     */
    private fun toggleVisibility(state: StoreState<Boolean>) {
        state.update(!state.current)
    }
}
