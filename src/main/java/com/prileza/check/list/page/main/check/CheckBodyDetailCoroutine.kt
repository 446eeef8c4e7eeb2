/*
 * A suspending entry point that takes a list of check details, along with folder, selection,
 * count, enabled, visibility and confirm-dialog state and two callbacks, and hands all of them to
 * moveToFolderInternal without doing any work of its own.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.CheckDetailModel

suspend fun checkBodyDetailCoroutine(
    details: List<CheckDetailModel>,
    folderState: SelectFolderActionSheetState,
    model: CheckViewModel,
    selectionState: SelectableListState<CheckDetailModel>,
    countState: State<Int>,
    enabledState: State<Boolean>,
    visibleState: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // The arguments keep their order, except details, which moves from first place to last.
    moveToFolderInternal(
        folderState,
        model,
        selectionState,
        countState,
        enabledState,
        visibleState,
        confirmState,
        onCancel,
        onConfirm,
        details
    )
}
