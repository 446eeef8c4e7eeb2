package app.list.base

import androidx.compose.runtime.MutableState
import previewer.PagerScrollState
import previewer.scrollToPageWithFocus

// Resets the image animation until it has settled at 1, then leaves detail mode or scrolls to the focused page
suspend fun PagerScrollState.ImagePreviewerSettleEffect(
    isSpecificPhotoDetail: MutableState<Boolean>,
) {
    with(this) {
        val animation = animationState.value
        // Exact float match, so 0.99F still resets; a null animation takes the else branch, where
        // reset is skipped.
        if (animation?.animatable()?.value == 1F)
            when (isSpecificPhotoDetail.value) {
                true -> isSpecificPhotoDetail.value = false
                else -> scrollToPageWithFocus()
            }
        else
            animation?.reset()
    }
}
