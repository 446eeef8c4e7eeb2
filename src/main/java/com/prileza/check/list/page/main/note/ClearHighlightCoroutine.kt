/*
 * Waits 600 ms, then plays the shake box's notice animation and clears the highlight state, but
 * only when that state currently holds this entity's id.
 */
package com.prileza.check.list.page.main.note

import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.delay
import app.list.base.ShakeBoxState

suspend fun ClearHighlightCoroutine(
    model: NoteViewModel,
    entity: NoteEntity,
    shakeBox: ShakeBoxState,
) {
    val autoHighlight = model.highlightState().value
    if (autoHighlight != entity.id) return
    // 设置短暂的延时
    delay(600L)
    shakeBox.startNoticeAnimation()
    model.highlightState().value = null
}
