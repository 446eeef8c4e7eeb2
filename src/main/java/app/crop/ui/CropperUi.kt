/*
 * Draws the crop screen's parts for one CropState: the top bar answers the crop waiting on the
 * state, the preview frames the kept region and turns drags into region moves, and the controls
 * switch the aspect ratio. The region lives in image pixels while drawing and touch work in screen
 * pixels, so the preview converts with the same fit scale both ways.
 */
package app.crop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.crop.CropState
import app.crop.LocalCropperStyle

/** Cancel and confirm for the crop. */
@Composable
fun CropperTopBar(state: CropState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalCropperStyle.current.backgroundColor)
            .statusBarsPadding(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Either button completes the state's deferred; a CompletableDeferred completes only once,
        // so any later tap has no effect.
        TextButton(onClick = { state.done(accept = false) }) { Text("取消") }
        TextButton(onClick = { state.done(accept = true) }) { Text("确定") }
    }
}

/**
 * The image fitted into the box with the kept region framed; dragging moves the region.
 */
@Composable
fun CropperPreview(state: CropState, modifier: Modifier = Modifier) {
    BoxWithConstraints(
        modifier = modifier.background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            bitmap = state.src,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(state) {
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        // Divides a screen-pixel drag by the fit scale to get image pixels: a 2000
                        // px wide image in a 500 px wide box has scale 0.25, so a 10 px drag moves
                        // the region 40 px, and moveBy keeps it inside the image.
                        val scale = minOf(size.width.toFloat() / state.src.width, size.height.toFloat() / state.src.height)
                        state.moveBy(dragAmount / scale)
                    }
                }
        ) {
            // Uses the same scale that ContentScale.Fit gives the Image, so the frame lines up
            // with the picture; origin is where the centred image starts inside the box.
            val scale = minOf(size.width / state.src.width, size.height / state.src.height)
            val origin = Offset(
                (size.width - state.src.width * scale) / 2,
                (size.height - state.src.height * scale) / 2,
            )
            val region = state.region
            val topLeft = origin + region.topLeft * scale
            val frame = Size(region.width * scale, region.height * scale)
            // Dims the image outside the frame.
            val dim = Color.Black.copy(alpha = 0.5f)
            // Four bands dim the outside: above and below across the full width, then left and
            // right at the frame's height only, so no area is dimmed twice.
            drawRect(dim, Offset.Zero, Size(size.width, topLeft.y))
            drawRect(dim, Offset(0f, topLeft.y + frame.height), Size(size.width, size.height - topLeft.y - frame.height))
            drawRect(dim, Offset(0f, topLeft.y), Size(topLeft.x, frame.height))
            drawRect(dim, Offset(topLeft.x + frame.width, topLeft.y), Size(size.width - topLeft.x - frame.width, frame.height))
            // Drawn last, so the 1 dp white outline lies on top of the dimmed bands.
            drawRect(Color.White, topLeft, frame, style = Stroke(width = 1.dp.toPx()))
        }
    }
}

/** The style's aspect ratios; picking one resets the frame to it. */
@Composable
fun CropperControls(state: CropState) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LocalCropperStyle.current.aspectRatios.forEach { ratio ->
            TextButton(onClick = { state.setAspect(ratio) }) {
                Text(
                    text = "${ratio.x}:${ratio.y}",
                    color = if (ratio == state.aspectRatio) MaterialTheme.colorScheme.primary else Color.White,
                )
            }
        }
    }
}
