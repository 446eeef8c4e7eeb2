/*
 * Ends an item's highlight by waiting briefly, playing its notice animation, and then clearing the
 * shared highlighted id.
 */
package com.prileza.check.list.page.main.check

import com.prileza.check.list.domain.room.po.CheckDetailModel
import kotlinx.coroutines.delay
import app.list.base.ShakeBoxState

suspend fun clearHighlightEffect(viewModel: CheckViewModel, model: CheckDetailModel, noticeState: ShakeBoxState) {
    // Returns at once unless this item is the highlighted one.
    if (viewModel.highlightedId.value != model.id) return
    delay(600L)
    noticeState.startNoticeAnimation()
    viewModel.highlightedId.value = null
}
