/*
 * Shows a two-item action menu in a popup pinned to the top-right corner of the screen, with a
 * delete row above an edit row. `MainFolderDropDownMenu` hands `flatDialog` the caller's `visible`
 * flag, its dismiss callback and scale animations, then lays out two `FolderDropDownMenuItem` rows
 * inside a rounded card. Tapping a row only calls `onDelete` or `onEdit`, so the caller must set
 * `visible` to false itself if the menu should close.
 */
package app.detail.share

import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.DrawableResource as IconType
import org.jetbrains.compose.resources.painterResource as iconPainter
import app.resources.IconResources
import app.resources.icEditDelete
import app.resources.icEditEdit
import app.theme.Layout

import com.prileza.check.list.base.flatDialog

/**
 * Draws one full-width menu row of icon and label, both tinted with `color`, which defaults to
 * `onBackground` at 80% alpha.
 */
@Composable
fun FolderDropDownMenuItem(
    icon: IconType,
    label: String,
    color: Color = MaterialTheme.colorScheme.onBackground.copy(0.8f),
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // `clickable` comes before `padding` in the chain, so the padded area around the
                // icon and label also responds to taps.
                onClick()
            }
            .padding(horizontal = Layout.padding.large, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = iconPainter(icon),
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = color,
        )
        Spacer(modifier = Modifier.width(Layout.padding.medium))
        // With weight 1f the label fills whatever width is left after the 26dp icon and the
        // spacer.
        Text(label, modifier = Modifier.weight(1f), color = color)
    }
}

@Composable
fun MainFolderDropDownMenu(
    visible: Boolean,
    onDelete: () -> Unit,
    onEdit: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // `TransformOrigin(1f, 0f)` is the top-right corner, matching `Alignment.TopEnd`, so the menu
    // grows from and shrinks into that corner. Enter runs 300ms after a 100ms delay; exit runs
    // 300ms with no delay.
    flatDialog(
        visible = visible,
        contentAlignment = Alignment.TopEnd,
        enter = scaleIn(
            animationSpec = tween(300, 100),
            transformOrigin = TransformOrigin(1f, 0f),
        ),
        exit = scaleOut(
            animationSpec = tween(300, 0),
            transformOrigin = TransformOrigin(1f, 0f),
        ),
        onDismissRequest = onDismissRequest,
    ) {
        // `statusBarsPadding` keeps the card below the status bar. The two top paddings add up to
        // medium plus small, and the end padding sets it in from the right edge.
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .padding(top = Layout.padding.medium)
                .padding(top = Layout.padding.small, end = Layout.padding.large),
            contentAlignment = Alignment.TopStart,
        ) {
            // Clipping before the background makes the fill follow the rounded large shape. The
            // fixed 160dp width bounds both rows.
            Column(
                modifier = Modifier
                    .width(160.dp)
                    .clip(Layout.shapes.large)
                    .background(MaterialTheme.colorScheme.background)
                    .padding(Layout.padding.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The delete row uses the theme's error color to set it apart from the edit row.
                FolderDropDownMenuItem(
                    icon = IconResources.DrawableScope.icEditDelete,
                    label = "删除",
                    color = MaterialTheme.colorScheme.error,
                    onClick = onDelete,
                )
                // The small spacer puts a gap between the delete and edit rows.
                Spacer(modifier = Modifier.height(Layout.padding.small))
                FolderDropDownMenuItem(
                    icon = IconResources.DrawableScope.icEditEdit,
                    label = "编辑",
                    color = MaterialTheme.colorScheme.onBackground,
                    onClick = onEdit,
                )
            }
        }
    }
}
