/*
 * Renders one focus-record row inside a shake box whose state is kept across recompositions.
 * Whenever the model's focused record changes, the row starts a coroutine that shakes it and then
 * clears the focus, but only if this row is the focused one.
 */
package com.prileza.check.list.page.focus

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.focus.sheet.FocusHistoryPageComposables
import app.list.base.ShakeBoxState
import app.theme.Layout
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.domain.room.po.FocusRecordEntity

class FocusRecordItem(
    private val model: FocusHistoryViewModel,
    private val entity: FocusRecordEntity,
) {
    @Composable
    fun RecordContent(scope: LazyItemScope) {
        Box(
            modifier = with(scope) {
                // animateItem exists only in LazyItemScope, so the modifier chain starts from the
                // passed scope to animate this row's placement.
                Modifier.animateItem()
            }
                .fillMaxWidth()
                .padding(top = Layout.padding.middle),
            contentAlignment = Alignment.TopStart,
        ) {
            val shakeState = remember { ShakeBoxState() }
            // 当正在被操作的焦点记录改变时，删除掉焦点记录
            val focusedRecord = model.notifyItem.value
            // Keyed on the focused record, so a new value cancels any pending clear and starts a
            // fresh one.
            LaunchedEffect(focusedRecord) {
                ClearFocusedRecord(model, entity, shakeState)
            }
            ShakeBox(shakeState, FocusHistoryPageComposables.EmptyContent)
        }
    }

}
