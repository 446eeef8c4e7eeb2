package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.resources.DrawableResources
import resources.IconPainterHelper

class DraftImageRowItem(
    private val height: Float,
    private val state: ImagePickerState,
    private val shape: RoundedCornerShape,
    private val color: Color,
    private val borderWidth: Float,
) {
    @Composable
    fun renderItem(item: LazyItemScope) {
        // Mac and Windows get a single gallery tile. Other platforms get both a camera tile and a
        // gallery tile.
        if (PlatformFlags.isMacOrWindows) {
            renderInnerItem(
                shape,
                color,
                borderWidth,
                Modifier.height(height.dp),
                IconPainterHelper.toPainter(DrawableResources.ic_add_image_gallery),
            ) {
                state.onAdd(false)
            }
        } else {
            // The box is 1.4 times as wide as it is tall, and each tile is a square 0.8 of that
            // height, so the tiles overlap. At height 100 the box is 140 wide, the camera tile
            // spans x 0–80 and the gallery tile spans x 60–140. The gallery tile is declared
            // later, so it draws on top.
            Box(
                modifier = Modifier
                    .height(height.dp)
                    .aspectRatio(1.4f),
                contentAlignment = Alignment.TopStart,
            ) {
                renderInnerItem(
                    shape,
                    color,
                    borderWidth,
                    Modifier.align(Alignment.TopStart),
                    IconPainterHelper.toPainter(DrawableResources.ic_add_image_camera),
                ) {
                    // Only the camera tile passes true. Both gallery tiles pass false.
                    state.onAdd(true)
                }
                renderInnerItem(
                    shape,
                    color,
                    borderWidth,
                    Modifier.align(Alignment.BottomEnd),
                    IconPainterHelper.toPainter(DrawableResources.ic_add_image_gallery),
                ) {
                    state.onAdd(false)
                }
            }
        }
    }

    @Composable
    fun renderInnerItem(
        shape: RoundedCornerShape,
        color: Color,
        borderWidth: Float,
        modifier: Modifier,
        painter: Painter,
        action: () -> Unit,
    ) {
        // Clip comes before background and clickable so the fill and the ripple follow the rounded
        // shape. The border takes the same shape to match.
        Box(
            modifier = modifier
                .fillMaxHeight(0.8f)
                .aspectRatio(1f)
                .clip(shape)
                .background(color)
                .border(
                    borderWidth.dp,
                    MaterialTheme.colorScheme.onBackground.copy(0.2f),
                    shape
                )
                .clickable {
                    action()
                },
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                painter,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(0.5f)
                    .align(Alignment.Center),
                tint = MaterialTheme.colorScheme.onBackground.copy(0.4f),
            )
        }
    }
}
