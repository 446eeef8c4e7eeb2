/*
 * Turns a graphics layer into a bitmap on request: getImage publishes the export type and loading
 * flag, then waits for other code to set loadingFlow true before reading graphicsLayer.
 */
package app.detail.share

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile

class DetailImageShareState {
    val graphicsLayer = mutableStateOf<GraphicsLayer?>(null)
    val loading = mutableStateOf<Boolean>(false)
    val imageType = mutableStateOf<ExportOptions>(ExportOptions.Image)
    val loadingFlow = MutableStateFlow<Boolean>(false)
    suspend fun getImage(imageType: ExportOptions): ImageBitmap? {
        loading.value = true
        this.imageType.value = imageType
        // Suspends until loadingFlow turns true
        loadingFlow.takeWhile { !it }.collectLatest {}
        // The result is null when no layer has been set.
        val ret = graphicsLayer.value?.toImageBitmap()
        // Reset so that the next call waits again.
        loadingFlow.value = false
        loading.value = false
        return ret

    }
}
