package com.prileza.check.list.page.focus

import com.prileza.check.list.domain.room.po.FocusRecordEntity
import app.list.base.showToast

suspend fun resumeFocusDetail(
    model: FocusDetailViewModel,
    entity: FocusRecordEntity,
    callback: () -> Unit,
) {
    model.resumeEntity(entity)
    showToast("\uD83D\uDC4B 已恢复～")
    // Runs only after resumeEntity completes and the toast is shown.
    callback()
}
