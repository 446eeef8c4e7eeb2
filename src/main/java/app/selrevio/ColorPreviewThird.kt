/*
 * Draws a color circle showing the current background color from the shared state.
 */
package app.selrevio

import androidx.compose.runtime.Composable

class ColorPreviewThird(
    private val state: ColorCreateState,
) {
    @Composable
    fun renderThirdColorPreview() {
        ColorCreateActionSheetContent.colorCircleEntry(state.backgroundState.value)
    }
}
