package com.prileza.check.list.base

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState

class SelectionSyncAction(
    private val indexValue: Int,
    private val countState: State<Int>,
    private val flagA: State<Boolean>,
    private val flagB: State<Boolean>,
    private val confirmState: CommonConfirmDialogState,
    private val onA: () -> Unit,
    private val onB: () -> Unit,
    private val sheetState: SelectFolderActionSheetState,
) {
    suspend operator fun invoke() {
        // An index at or past the current count goes to the folder-limit confirmation instead of
        // opening the sheet.
        if (indexValue >= countState.value)
            confirmCreateFolderLimit(flagA.value, flagB.value, countState.value, confirmState, onA, onB)
        else sheetState.show()
    }
}
