/*
 * For a record that matches the view model's focus mark, this waits, plays one shake notice on the
 * given ShakeBoxState and then clears the mark. Any other record returns at once.
 */
package com.prileza.check.list.page.main.focus

import app.list.base.ShakeBoxState
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.delay

// 若该记录为当前被标记的记录，延时后抖动提示一次并清除标记
suspend fun FocusHistoryResetJob(
    model: FocusViewModel,
    entity: FocusRecordEntity,
    shake: ShakeBoxState
) {
    val focsuMarkJob = model.focusMark().value
    // Matches by id, so a different object holding the same record still counts.
    if (focsuMarkJob?.id != entity.id) return
    // If the calling coroutine is cancelled during this wait, there is no shake and the mark stays
    // set.
    delay(600)
    shake.startNoticeAnimation()
    // Clearing the mark makes a later call for the same record stop at the id check.
    model.focusMark().value = null
}
