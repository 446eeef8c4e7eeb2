package app.list.base

import androidx.compose.runtime.MutableState
import app.pager.PagerScrollState

// Resets the image animation until it has settled at 1, then leaves detail mode or closes the previewer
suspend fun PagerScrollState.ImagePreviewerSettleEffect(
    isSpecificPhotoDetail: MutableState<Boolean>,
) {
    with(this) {
        val animation = zoomableViewState.value
        // Exact float match, so 0.99F still resets; with no animation there is nothing to reset,
        // so the previewer closes.
        if (animation == null || animation.scale?.value == 1F)
            when (isSpecificPhotoDetail.value) {
                true -> isSpecificPhotoDetail.value = false
                else -> close()
            }
        else
            animation?.reset()
    }
}
