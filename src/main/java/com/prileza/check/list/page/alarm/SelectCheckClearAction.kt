/*
 * When invoked, emits null into the select sheet's check flow.
 */
package com.prileza.check.list.page.alarm

import app.alarm.ui.SelectCheckActionSheetState

class SelectCheckClearAction(private val selectState: SelectCheckActionSheetState) {
    suspend operator fun invoke() {
        selectState.checkFlow.emit(null)
    }
}
