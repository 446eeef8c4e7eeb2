/*
 * Draws a 24 dp round icon that clears a text field when tapped. The class holds the
 * MutableState<TextFieldValue> to clear. iconContent is an extension on AnimatedVisibilityScope,
 * so it can only be called inside an animated-visibility block. A tap calls clearText, which hands
 * an empty string to updateTextFieldText.
 */
package app.focus.sheet2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.resources.Res
import app.resources.icHomeClose
import org.jetbrains.compose.resources.painterResource

class PomodoroClearIcon(private val state: MutableState<TextFieldValue>) {
    /**
     * The state comes in as a parameter rather than being read from the field. The click handler
     * passes the constructor's state, so both refer to the same holder.
     */
    fun clearText(state: MutableState<TextFieldValue>) = updateTextFieldText(state, "")

    @Composable
    fun AnimatedVisibilityScope.iconContent() = Box(
        modifier = Modifier
            .size(24.dp)
            .clip(shape = CircleShape)
            .clickable { clearText(state) },
        contentAlignment = Alignment.Center
    ) {
        // At fillMaxSize(0.6f) the glyph takes 60% of the 24 dp circle, about 14.4 dp. The null
        // contentDescription gives screen readers no label for it.
        Icon(
            painter = painterResource(Res.drawable.icHomeClose),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(0.6f),
            tint = MaterialTheme.colorScheme.error.copy(0.8F)
        )
    }
}
