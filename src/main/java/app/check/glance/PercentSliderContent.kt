/*
 * Shows an opacity percent as a slider with a numeric label beside it. The starting value is read
 * from getOpacityValue, and each drag updates only local Compose state. When the drag ends, a save
 * through SaveOpacityLoader is launched on the injected scope, which receives the same state
 * holder and the context.
 */
package app.check.glance

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Layout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.check.glance.LoadOpacityValue as getOpacityValue

class PercentSliderContent(
    private val scope: CoroutineScope,
    private val context: Context
) {

    @Composable
    fun Content() {
        // remember caches the holder, so the blocking read runs only on first composition and
        // later recompositions keep the dragged value.
        val sliderValue = remember {
            mutableStateOf(
                runBlocking { getOpacityValue() }
            )
        }
        // With steps = 0 the value moves continuously over 0..100, and onValueChange touches only
        // state, so nothing is saved mid-drag.
        Slider(
            modifier = Modifier.width(120.dp),
            value = sliderValue.value,
            valueRange = 0f..100f,
            steps = 0,
            onValueChange = {
                sliderValue.value = it
            },
            onValueChangeFinished = {
                scope.launch {
                    // Saves the percent as a fraction, then redraws the widgets once the save completes.
                    SaveOpacityLoader(sliderValue, context)
                }
            },
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colorScheme.primary,
                activeTrackColor = MaterialTheme.colorScheme.primary,
            ),
        )
        Box(
            modifier = Modifier.width(50.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // toInt truncates, so 42.7 shows "42%". Tabular digits keep the width steady as digits
            // change.
            Text(
                text = "${sliderValue.value.toInt()}%",
                fontSize = Layout.fontSize.small,
                style = LocalTextStyle.current.copy(
                    fontFeatureSettings = "tnum",
                ),
            )
        }
    }

}
