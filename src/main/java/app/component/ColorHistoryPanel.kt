/*
 * Lays out a colour picker over one shared ColorPickerState. Taps and drags on the field write a
 * position into the state's offset as fractions of the field. The slider writes the hue, and the
 * strip repaints from the state's colour. The panel itself keeps only the field's measured size,
 * which it needs for two things: turning pointer positions into fractions and placing the marker
 * back in pixels.
 */
package app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.list.base.ColorPickerState
import app.theme.Layout

/**
 * Picks a colour into [initialColors]: a field of saturation (across) and brightness (down) for
 * the current hue, a hue slider below it and a strip showing the picked colour.
 */
@Composable
fun ColorHistoryPanel(initialColors: ColorPickerState) {
    val state = initialColors
    // The field's size in pixels; it is Zero until the first layout, and onSizeChanged updates it
    // on every resize.
    val size = remember { mutableStateOf(IntSize.Zero) }
    // Clamps to 0..1 so a drag past an edge pins the marker to that edge: on a 320 px wide field,
    // x = 80 gives 0.25 and x = -10 gives 0.
    fun pick(position: Offset) {
        // Kept at least 1 so an event before the first measure cannot divide by zero.
        val width = size.value.width.coerceAtLeast(1)
        val height = size.value.height.coerceAtLeast(1)
        state.offset = Offset(
            (position.x / width).coerceIn(0f, 1f),
            (position.y / height).coerceIn(0f, 1f),
        )
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        // The second background paints over the first, darkening the white-to-hue blend towards
        // black lower down; hue is clamped because Color.hsv accepts only 0..360.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.6f)
                .clip(Layout.roundShape.medium)
                .background(Brush.horizontalGradient(listOf(Color.White, Color.hsv(state.hue.coerceIn(0f, 360f), 1f, 1f))))
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
                .onSizeChanged { size.value = it }
                .pointerInput(Unit) { detectTapGestures { pick(it) } }
                .pointerInput(Unit) { detectDragGestures { change, _ -> pick(change.position) } },
        ) {
            val density = LocalDensity.current
            val markerSize = 16.dp
            // Places the marker's centre, not its corner, on the picked point: at 0.25 of a 320 px
            // field on density 2 it sits at 40 dp minus 8 dp.
            Box(
                modifier = Modifier
                    .offset(
                        x = with(density) { (state.offset.x * size.value.width).toDp() } - markerSize / 2,
                        y = with(density) { (state.offset.y * size.value.height).toDp() } - markerSize / 2,
                    )
                    .size(markerSize)
                    .border(2.dp, Color.White, CircleShape)
            )
        }
        Slider(
            value = state.hue,
            onValueChange = { state.hue = it },
            valueRange = 0f..360f,
        )
        Spacer(modifier = Modifier.height(Layout.padding.small))
        // Shows the state's colour, so it follows both the field and the slider.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .clip(Layout.roundShape.medium)
                .background(state.toColor())
        )
    }
}
