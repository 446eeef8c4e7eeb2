/*
 * Ends a row's focus highlight: after 600 ms it shakes the matching row and clears the model's
 * focused record.
 */
package com.prileza.check.list.page.focus

import app.list.base.ShakeBoxState
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.delay

/**
 * If the caller's coroutine is cancelled during the delay, both the shake and the clear are
 * skipped.
 */
suspend fun ClearFocusedRecord(
    model: FocusHistoryViewModel,
    entity: FocusRecordEntity,
    shakeState: ShakeBoxState,
) {
    // 当正在被操作的焦点记录改变时，删除掉焦点记录
    val focusedRecord = model.notifyItem.value
    // 不是被操作的目标记录则直接忽略
    if (focusedRecord?.id != entity.id) return
    // 600ms 后自动消除
    delay(600)
    // 执行摇晃动画
    shakeState.startNoticeAnimation()
    // 标志焦点记录结束
    model.notifyItem.value = null
}
