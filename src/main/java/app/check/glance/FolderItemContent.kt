/*
 * Draws one folder row in a lazy list and reports taps to shared selection-sheet state. The row
 * compares its folder id with state.currentPath to decide whether it is selected, and animates its
 * border to match. A tap emits the folder into state.folderFlow on the given scope, for whoever
 * collects that flow.
 */
package app.check.glance

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.resources.Res
import app.resources.icFolderInvisible
import app.theme.AppTheme
import org.jetbrains.compose.resources.painterResource

class FolderItemContent<T : IFolderModel>(
    private val folder: T,
    private val state: SelectFolderActionSheetState<T>,
    private val scope: CoroutineScope,
    private val itemPadding: Dp,
) {
    @Composable
    fun LazyItemScope.FolderItem() {
        // Selection is an id match against the current path value. Reading the State here makes
        // the row recompose when the path changes.
        val selected = folder.id == state.currentPath.value

        val modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppTheme.padding.medium)
            .animateItem()

        Box(
            modifier = modifier,
        ) {
            // Both animations run toward a target chosen by selected: 1.2.dp and primary when
            // selected, 0.dp and transparent otherwise. Deselection therefore fades the border out
            // instead of dropping it.
            val stroke = animateDpAsState(if (selected) 1.2.dp else 0.dp)
            val strokeColor = animateColorAsState(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent)

            // Padding comes last in the chain, so the whole card, including its inset area, takes
            // clicks while the content sits itemPadding inside.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        stroke.animatedDp,
                        strokeColor.animatedColor,
                        AppTheme.roundShape.medium
                    )
                    .clip(AppTheme.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable {
                        // emit is a suspend call and the click callback is not, so the emission is
                        // launched on the given scope.
                        scope.launch {
                            state.folderFlow.emit(folder)
                        }
                    }
                    .padding(itemPadding),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1F) gives the title the leftover width and pushes the count to the
                    // end. Long titles are cut to one line with an ellipsis, and a null title
                    // falls back to a fixed string.
                    Text(
                        text = folder.folderEntity.title ?: "\u672a\u547d\u540d",
                        modifier = Modifier.weight(1F),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The hidden marker and its extra spacer appear only when the folder is not
                    // visible. Visible folders keep a single gap before the count.
                    if (!folder.folderEntity.visible) {
                        Spacer(Modifier.width(AppTheme.padding.medium))

                        Icon(
                            painter = painterResource(Res.drawable.icFolderInvisible),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4F)
                        )
                    }
                    Spacer(Modifier.width(AppTheme.padding.medium))
                    Text(
                        text = "${folder.itemCount}",
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6F),
                        fontSize = AppTheme.fontSize.small,
                    )
                }
            }
        }
    }

    private val State<Dp>.animatedDp: Dp
        get() = value

    private val State<Color>.animatedColor: Color
        get() = value
}
