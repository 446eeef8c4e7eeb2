/*
 * Fetches the image for the displayed image type from the share state and publishes it into a
 * Compose state.
 */
package app.detail.share

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.CoroutineScope

internal class LoadShareImageCoroutine(
    private val state: MutableState<ImageBitmap?>,
    private val shareState: DetailImageShareState,
    private val displayState: DetailImageDisplayState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            state.value = shareState.getImage(displayState.imageType.value)
        } catch (e: Exception) {
            // On failure the state keeps its previous value, possibly null.
            e.printStackTrace()
        }
    }
}
