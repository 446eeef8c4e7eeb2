/*
 * Passes a plain label, with the displayed image state and detail view model, to the common share
 * handler.
 */
package app.detail.share

import com.prileza.check.list.page.detail.DetailViewModel
import kotlinx.coroutines.CoroutineScope

internal class ShareTextCoroutine(
    private val label: String,
    private val detailState: DetailImageDisplayState,
    private val detailViewModel: DetailViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handleShareAction(detailState, detailViewModel, label)
    }
}
