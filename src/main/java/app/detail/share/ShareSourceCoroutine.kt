package app.detail.share

import com.prileza.check.list.page.detail.DetailViewModel

internal class ShareSourceCoroutine(
    private val shareItem: ShareItem,
    private val displayState: DetailImageDisplayState,
    private val model: DetailViewModel,
) {
    suspend operator fun invoke() {
        // Uses the same dispatch path as ShareTextCoroutine, passing the item's source.
        dispatchShareAction(displayState, model, shareItem.source)
    }
}
