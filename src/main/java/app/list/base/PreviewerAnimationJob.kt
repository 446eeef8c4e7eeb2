package app.list.base

import app.pager.PagerScrollState as PreviewerState
import kotlinx.coroutines.CoroutineScope

internal class PreviewerAnimationJob(
    private val state: PreviewerState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        val change = state.zoomableViewState.value
        // With no current viewer there is nothing to restore, so the previewer closes.
        val done = (change == null || change.scale?.value == 1f)
        if (!done) {
            // Restore the viewer scale before the previewer can be closed
            change?.reset()
        } else {
            state.close()
        }
    }

}
