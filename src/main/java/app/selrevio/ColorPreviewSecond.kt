/*
 * Draws a color circle showing the current surface color from the shared state.
 */
package app.selrevio

import androidx.compose.runtime.Composable

class ColorPreviewSecond(
    private val state: ColorCreateState,
) {
    @Composable
    fun renderSecondColorPreview() {
        ColorCreateActionSheetContent.colorCircleEntry(state.surfaceState.value)
    }
}
