/*
 * Runs the common share handler with the share item's label, the displayed image state and the
 * detail view model.
 */
package app.detail.share

import com.prileza.check.list.page.detail.DetailViewModel
import kotlinx.coroutines.CoroutineScope

internal class ShareSourceCoroutine(
    private val shareItem: ShareItem,
    private val detailState: DetailImageDisplayState,
    private val detailViewModel: DetailViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handleShareAction(detailState, detailViewModel, shareItem.label)
    }
}
