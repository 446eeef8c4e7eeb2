/*
 * Shows the check item's action menu inside a PopMenuColumn by passing every constructor argument,
 * in the same order, to a CheckMenuContent.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.runtime.Composable
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.page.main.note.PopMenuColumn
import kotlinx.coroutines.CoroutineScope
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

/**
 * Wrapper for the check note action menu.
 */
internal class CheckMenuWrapper(
    private val scope: CoroutineScope,
    private val popupState: PositionSourceState,
    private val onRename: (String) -> Unit,
    private val model: CheckDetailModel,
    private val onEdit: (CheckDetailModel) -> Unit,
    private val isPinned: Boolean,
    private val viewModel: CheckViewModel,
    private val onMove: (List<CheckDetailModel>) -> Unit,
    private val selectState: SelectableListState<CheckDetailModel>,
    private val confirmState: CommonConfirmDialogState
) {
    @Composable
    fun RenderMenu() {
        PopMenuColumn {
            // A fresh CheckMenuContent is created on each recomposition, and apply makes it the
            // receiver so that RenderMenuItems gets the ColumnScope from the PopMenuColumn lambda.
            CheckMenuContent(
                scope,
                popupState,
                onRename,
                model,
                onEdit,
                isPinned,
                viewModel,
                onMove,
                selectState,
                confirmState
            ).apply { RenderMenuItems() }
        }
    }
}
