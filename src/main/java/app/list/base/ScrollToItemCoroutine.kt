/*
 * Scrolls the previewer pager to the item's position in state.images; does nothing while
 * state.uiState holds no pager.
 */
package app.list.base

import app.check.DraftImageItem
import app.pager.scrollToPage

class ScrollToItemCoroutine(
    private val state: ImagePickerState,
    private val item: DraftImageItem,
) {
    suspend operator fun invoke() {
        val index = state.images.indexOf(item)
        val pagerState = state.uiState.value
        if (pagerState != null) {
            pagerState.scrollToPage(index)
        }
    }
}
