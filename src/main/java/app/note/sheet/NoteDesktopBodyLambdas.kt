/*
 * Holds one prebuilt composable for an animated-visibility slot. It fills the available space and
 * centres a single line of placeholder text, padded horizontally by the theme's layout value and
 * not at all vertically.
 */
package app.note.sheet

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.Layout

/**
 * 笔记桌面端主体 Lambda 缓存存储
 */
object NoteDesktopBodyLambdas {

    /**
     * Built once when the object is first used, so getDesktopBodyContent hands out this same
     * instance on every call.
     */
    private val desktopBodyContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = Layout.padding.horizontal,
                    vertical = 0.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // The colour comes from whatever MaterialTheme provides where this runs, with
            // onBackground dimmed to 80% opacity.
            Text(
                text = "💡 每一个闪光的念头，都值得被温柔收藏～",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                textAlign = TextAlign.Center
            )
        }
    }

    fun getDesktopBodyContent() = desktopBodyContent
}
