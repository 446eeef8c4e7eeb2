/*
 * Draws one minute option of the picker as centred text. It looks up the minute count by index in
 * the state's options list and emphasises the selected entry.
 */
package app.focus.sheet2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class PomodoroMinuteLabel(
    val state: PomodoroTimePickerState,
) {

    @Composable
    fun MinuteLabel(index: Int, selected: Boolean) {
        val fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        // Selected labels use onBackground at 0.6 alpha and others at 0.4, so unselected
        // neighbours look more faded.
        val color = MaterialTheme.colorScheme.onBackground.copy(if (selected) 0.6f else 0.4f)
        val modifier = Modifier.fillMaxSize()
        val contentAlignment = Alignment.Center
        return Box(modifier = modifier, contentAlignment = contentAlignment) {
            // The size animates between 16 sp and 18 sp when selection changes, rather than
            // jumping.
            val fontSize by animateFloatAsState(if (selected) 18f else 16f)
            Text(
                "${state.options.value[index]}分钟",
                color = color,
                fontSize = fontSize.sp,
                fontWeight = fontWeight,
            )
        }
    }

}
