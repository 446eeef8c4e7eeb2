package app.list.base

import androidx.compose.runtime.Composable

/**
 * Previewer content slot - wraps the content composable
 */
class PreviewerContentSlot(private val content: @Composable () -> Unit) {
    /**
     * Invokes content unchanged and adds no layout or state.
     */
    @Composable
    fun PreviewerContentSlotContent() {
        content()
    }
}
