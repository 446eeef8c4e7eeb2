package app.detail.share

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

internal class LoadShareImageCoroutine(
    private val state: MutableState<ImageBitmap?>,
    private val shareState: DetailImageShareState,
    private val displayState: DetailImageDisplayState,
) {
    suspend operator fun invoke() {
        // Any failure is only logged; state is then left holding whatever image it had before,
        // possibly null.
        try {
            state.value = shareState.getImage(displayState.imageType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
