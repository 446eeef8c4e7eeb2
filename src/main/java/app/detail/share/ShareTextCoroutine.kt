package app.detail.share

import com.prileza.check.list.page.detail.DetailViewModel

internal class ShareTextCoroutine(
    private val text: String,
    private val displayState: DetailImageDisplayState,
    private val model: DetailViewModel,
) {
    suspend operator fun invoke() {
        // Same dispatch as ShareSourceCoroutine, but with caller-supplied text instead.
        dispatchShareAction(displayState, model, text)
    }
}
