/*
 * Draws a color circle showing the current primary color from the shared state.
 */
package app.selrevio

import androidx.compose.runtime.Composable

class ColorPreviewFirst(
    private val state: ColorCreateState,
) {
    @Composable
    fun renderFirstColorPreview() {
        ColorCreateActionSheetContent.colorCircleEntry(state.primaryState.value)
    }
}
