/*
 * Builds the action buttons of one check item's popup menu from values captured at construction.
 * Each of the six buttons launches a coroutine in the given scope that runs one suspend effect
 * with the item's model and the popup state. The pin label and the pin request both come from
 * isPinned.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.note.sheet.NoteAction
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.page.main.note.NoteActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

/**
 * Menu content for check note actions.
 */
internal class CheckMenuContent(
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
    private fun launchRenameEffect() = scope.launch { checkGridItemClickCoroutine(popupState, onRename, model) }

    private fun launchEditEffect() = scope.launch { checkGridItemSelectCoroutine(popupState, onEdit, model) }

    /**
     * Passes the negation of isPinned, so a pinned item requests unpinning and an unpinned one
     * requests pinning.
     */
    private fun launchPingEffect() = scope.launch { checkGridItemToggleCoroutine(popupState, !isPinned, viewModel, model) }

    private fun launchSelectEffect() =
        scope.launch { SelectItemEffect(selectState, model, popupState) }

    private fun launchMoveEffect() = scope.launch { checkGridSelectionCoroutine(popupState, onMove, model) }

    private fun launchTrashEffect() =
        scope.launch { TrashItemEffect(popupState, confirmState, viewModel, model) }

    /**
     * Declared as a ColumnScope extension, so it can only be called where a column receiver is in
     * scope, as CheckMenuWrapper does inside PopMenuColumn.
     */
    @Composable
    fun ColumnScope.RenderMenuItems() {
        // The Edit action launches the rename effect, which receives onRename, while Duplicate
        // below goes through the onEdit path.
        NoteActionButton(NoteAction.Edit) { launchRenameEffect() }
        NoteActionButton(NoteAction.Duplicate) { launchEditEffect() }
        // When isPinned is true the button shows UnPing, otherwise Ping.
        NoteActionButton(if (isPinned) NoteAction.UnPing else NoteAction.Ping) { launchPingEffect() }
        NoteActionButton(NoteAction.Move) { launchMoveEffect() }
        NoteActionButton(NoteAction.Select) { launchSelectEffect() }
        NoteActionButton(NoteAction.Trashed) { launchTrashEffect() }
    }
}
