/*
 * Provides a composable that draws nothing, for slots needing no content.
 */
package app.task.sheet

import androidx.compose.runtime.Composable

object PlaceholderContent {
    /** 不显示任何内容 */
    @Composable
    fun composePlaceholder() {
    }
}
