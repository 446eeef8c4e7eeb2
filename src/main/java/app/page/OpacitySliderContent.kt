/*
 * Renders an opacity control: a 120 dp Material slider and a percentage label, both bound to a
 * shared StoreMutableState<Float> that holds a fraction. The slider shows that fraction scaled to
 * 0–100 and divides each change by 100 before storing it, so the state keeps the fraction while
 * the user sees whole percents.
 */
package app.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.Layout
import app.util.StoreState as StoreMutableState

class OpacitySliderContent(private val alphaState: StoreMutableState<Float>) {
    @Composable
    fun renderSlider() {
        val sliderModifier = Modifier.width(120.dp)
        val colors = SliderDefaults.colors(
            thumbColor = MaterialTheme.colorScheme.primary,
            activeTrackColor = MaterialTheme.colorScheme.primary,
        )
        // A stored 0.35 shows as 35; dragging to 62 writes 0.62 back, which both the slider and
        // the label then read.
        androidx.compose.material.Slider(
            value = alphaState.current * 100,
            onValueChange = { value -> alphaState.update(value / 100) },
            modifier = sliderModifier,
            valueRange = 0f..100f,
            onValueChangeFinished = { onSliderFinished() },
            colors = colors
        )
        Box(
            modifier = Modifier.width(50.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // "tnum" selects tabular digits, so the label keeps its width as the number changes.
            Text(
                text = "${(alphaState.current * 100).toInt()}%",
                fontSize = Layout.fontSize.caption,
                style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum"),
            )
        }
    }

    private fun onSliderFinished() {
    }
}
