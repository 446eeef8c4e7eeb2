/*
 * A suspend job that closes the previewer state straight away, with no check of the zoom state.
 */
package app.list.base

import app.pager.PagerScrollState as PreviewerState
import kotlinx.coroutines.CoroutineScope

internal class PreviewerScrollJob(
    private val state: PreviewerState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        state.close()
    }

}
