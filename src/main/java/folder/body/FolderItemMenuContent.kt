/*
 * Builds the action menu for one folder: drawMenu, called inside a Column, emits ActionMenuItem
 * entries for Edit, Hide or Show, Select and Delete. Which entries appear depends on the
 * visibility flag passed in, on how many folders in the view model's list are visible, and on
 * whether the model is a system folder. Each click starts a new coroutine in the supplied scope
 * through a private companion helper. That helper builds one coroutine object from the stored
 * states and calls its run method. All dependencies arrive through the constructor and are copied
 * into read-only fields in the init block.
 */
package folder.body

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.note.sheet.NoteAction
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.page.main.note.ActionMenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FolderItemMenuContent(
    scope: CoroutineScope,
    model: IFolderModel,
    positionState: PositionSourceState,
    viewModel: IFolderViewModel,
    isVisible: Boolean,
    selectState: SelectableListState<IFolderModel>,
    deleteSelectState: SelectableListState<IFolderModel>,
    confirmState: CommonConfirmDialogState,
    dialogState: FolderDialogState,
) {

    private val scope: CoroutineScope

    private val model: IFolderModel

    private val positionState: PositionSourceState

    private val viewModel: IFolderViewModel

    /**
     * Visibility as passed in at construction, not re-read from the model; it picks Hide versus
     * Show and is handed on to the toggle coroutine.
     */
    private val isVisible: Boolean

    private val selectState: SelectableListState<IFolderModel>

    /**
     * Selection state used only by the Delete action, kept apart from selectState, which the
     * Select action uses.
     */
    private val deleteSelectState: SelectableListState<IFolderModel>

    private val confirmState: CommonConfirmDialogState

    private val dialogState: FolderDialogState

    /**
     * Being a ColumnScope extension, this can only be called inside a Column; items are emitted in
     * the order Edit, Hide/Show, Select, Delete.
     */
    @Composable
    fun ColumnScope.drawMenu() {
        ActionMenuItem(
            action = NoteAction.Edit
        ) {
            folder.body.FolderItemMenuContent.Companion.launchEdit(
                scope,
                dialogState,
                model,
                positionState
            )
        }
        // Hiding is only offered while more than one folder is visible
        if (viewModel.folderList.filter { it.folderEntity.visible }.size > 1
            || !isVisible
        ) {
            // The `|| !isVisible` branch means a hidden folder always offers Show; e.g. with
            // exactly one visible folder, that folder gets no Hide item while hidden folders still
            // get Show. The visible count is recomputed over the whole folderList each time the
            // menu is composed.
            ActionMenuItem(
                action = if (isVisible) NoteAction.Hide else NoteAction.Show
            ) {
                folder.body.FolderItemMenuContent.Companion.launchToggleVisibility(
                    scope,
                    positionState,
                    viewModel,
                    isVisible,
                    model
                )
            }
        }
        // System folders get only Edit and Hide/Show; Select and Delete are skipped for them.
        if (!model.isSystemFolder()) {
            ActionMenuItem(
                action = NoteAction.Select,
            ) {
                folder.body.FolderItemMenuContent.Companion.launchSelect(
                    scope,
                    selectState,
                    model,
                    positionState
                )
            }
            ActionMenuItem(
                action = NoteAction.Delete,
            ) {
                // Delete hands deleteSelectState over in the selectState slot, and also passes the
                // scope itself, which none of the other actions' coroutines receive.
                folder.body.FolderItemMenuContent.Companion.launchDelete(
                    scope,
                    positionState,
                    viewModel,
                    model,
                    deleteSelectState,
                    confirmState
                )
            }
        }
    }

    companion object {

        /**
         * Each launch helper starts one new coroutine in the caller's scope and returns the Job
         * from launch.
         */
        private fun launchEdit(
            scope: CoroutineScope,
            dialogState: FolderDialogState,
            model: IFolderModel,
            positionState: PositionSourceState,
        ) = scope.launch {
            folder.body.FolderItemSelectCoroutine(
                dialogState,
                model,
                positionState
            ).run()
        }

        private fun launchToggleVisibility(
            scope: CoroutineScope,
            positionState: PositionSourceState,
            viewModel: IFolderViewModel,
            isVisible: Boolean,
            model: IFolderModel,
        ) = scope.launch {
            folder.body.FolderItemToggleCoroutine(
                positionState,
                viewModel,
                isVisible,
                model
            ).run()
        }

        private fun launchSelect(
            scope: CoroutineScope,
            selectState: SelectableListState<IFolderModel>,
            model: IFolderModel,
            positionState: PositionSourceState,
        ) = scope.launch {
            folder.body.FolderItemUpdateCoroutine(
                selectState,
                model,
                positionState
            ).run()
        }

        private fun launchDelete(
            scope: CoroutineScope,
            positionState: PositionSourceState,
            viewModel: IFolderViewModel,
            model: IFolderModel,
            selectState: SelectableListState<IFolderModel>,
            confirmState: CommonConfirmDialogState,
        ) = scope.launch {
            folder.body.FolderItemActionCoroutine(
                positionState,
                scope,
                viewModel,
                model,
                selectState,
                confirmState
            ).run()
        }

    }

    /**
     * Copies every constructor parameter into its same-named private field; since the fields are
     * vals, a change to the folder or its state needs a new instance.
     */
    init {
        this.scope = scope
        this.model = model
        this.positionState = positionState
        this.viewModel = viewModel
        this.isVisible = isVisible
        this.selectState = selectState
        this.deleteSelectState = deleteSelectState
        this.confirmState = confirmState
        this.dialogState = dialogState
    }
}
