/*
 * Renders one folder entry of a lazy list, wrapping it in a reorderable item when reordering is on
 * and attaching a popup menu, a shake animation and click handlers. FolderItemContent holds all
 * the row's dependencies and is invoked once per item with that item's LazyItemScope. Both of its
 * branches reach FolderItemRow through showFolderItem and differ only in the isCheckable flag.
 * FolderItemRow derives a nullable selected flag from the selectable state, uses it to tell
 * positionSource whether selection mode is off, and passes clicks to dispatchItemClick,
 * openRenameDialog, openFolderMenu and scrollToFolder.
 */
package folder.body

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.ShakeBoxState
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.page.main.note.NoteBodyContainer
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.ReorderableLazyListState as ButtonStyles
import sh.calvin.reorderable.ReorderableItem

/**
 * Built per list item with fixed values. Changing isReorderable needs a new instance, because
 * invoke reads the field to choose which branch to render.
 */
internal class FolderItemContent(
    private val isReorderable: Boolean,
    private val buttonStyles: ButtonStyles,
    private val model: IFolderModel,
    private val selectableState: SelectableListState<IFolderModel>,
    private val popupState: PopupState,
    private val coroutineScope: CoroutineScope,
    private val viewModel: IFolderViewModel,
    private val selectionModeState: SelectableListState<IFolderModel>,
    private val confirmState: CommonConfirmDialogState,
    private val dialogState: FolderDialogState,
    private val countState: State<Int>,
    private val index: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (isReorderable) {
            // The folder entity id is the reorder key, and ReorderableItem's isDragging flag
            // becomes isCheckable, so the row is in its checking state only while it is being
            // dragged.
            scope.ReorderableItem(
                state = buttonStyles,
                key = model.folderEntity.id,
            ) { isDragging ->
                showFolderItem(
                    model, selectableState, popupState, coroutineScope,
                    viewModel, selectionModeState, confirmState, dialogState,
                    scope, countState, isReorderable, buttonStyles, index,
                    isCheckable = isDragging,
                )
            }
        } else {
            // Without reordering there is no drag, so isCheckable is always false here.
            showFolderItem(
                model, selectableState, popupState, coroutineScope,
                viewModel, selectionModeState, confirmState, dialogState,
                scope, countState, isReorderable, buttonStyles, index,
                isCheckable = false,
            )
        }
    }
}

@Composable
private fun showFolderItem(
    model: IFolderModel,
    selectableState: SelectableListState<IFolderModel>,
    popupState: PopupState,
    coroutineScope: CoroutineScope,
    viewModel: IFolderViewModel,
    selectionModeState: SelectableListState<IFolderModel>,
    confirmState: CommonConfirmDialogState,
    dialogState: FolderDialogState,
    scope: LazyItemScope,
    countState: State<Int>,
    isReorderable: Boolean,
    buttonStyles: ButtonStyles,
    index: Int,
    isCheckable: Boolean,
) = FolderItemRow(
    model, selectableState, popupState, coroutineScope,
    viewModel, selectionModeState, confirmState, dialogState,
    scope, countState, isReorderable, buttonStyles, index, isCheckable,
)

// Null outside selection mode, otherwise whether the model is selected.
private fun selectedIfMode(
    selectableState: SelectableListState<IFolderModel>,
    model: IFolderModel,
): Boolean? =
    if (selectableState.selectionActive.value) selectableState.selectedItems.contains(model)
    else null

/**
 * Returns the state's current value unchanged. For example, null stays null and is not turned into
 * false.
 */
private fun readFlag(state: State<Boolean?>): Boolean? = readStateValue(state)

private fun readStateValue(state: State<Boolean?>): Boolean? = state.value

@Composable
internal fun FolderItemRow(
    model: IFolderModel,
    selectableState: SelectableListState<IFolderModel>,
    popupState: PopupState,
    coroutineScope: CoroutineScope,
    viewModel: IFolderViewModel,
    selectionModeState: SelectableListState<IFolderModel>,
    confirmState: CommonConfirmDialogState,
    dialogState: FolderDialogState,
    scope: LazyItemScope,
    countState: State<Int>,
    isReorderable: Boolean,
    buttonStyles: ButtonStyles,
    index: Int,
    isCheckable: Boolean,
) {
    val visible = model.folderEntity.visible
    // Keyed on model, so a different model gets a fresh derived state. The derived state yields
    // null outside selection mode, otherwise whether the model is in selectedItems.
    val selectedState = remember(model) {
        derivedStateOf { selectedIfMode(selectableState, model) }
    }
    // Created with no keys, so the same PositionSourceState, centred on popupState, is kept across
    // recompositions of this row.
    val positionSourceState = remember {
        PositionSourceState(popupState, PopupAlign.Center)
    }
    // The first argument is true only when selection mode is off, because selectedState is null
    // exactly then.
    positionSource(
        selectedState.value == null,
        positionSourceState,
        menuContent = {
            NoteBodyContainer {
                // The menu is built from a FolderItemMenuContent instance, which draws it when
                // drawMenu runs.
                FolderItemMenuContent(
                    coroutineScope, model, positionSourceState, viewModel,
                    visible, selectableState, selectionModeState, confirmState, dialogState,
                ).run { drawMenu() }
            }
        },
        sourceContent = { _ ->
            val shakeBoxState = remember { ShakeBoxState() }
            ShakeBox(shakeBoxState) {
                // Modifier.animateItem is a LazyItemScope member, hence the with(scope) block so
                // the row can animate its placement changes.
                Box(
                    modifier = with(scope) { Modifier.animateItem() },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Only folders that are neither the default nor the unclassified folder are
                    // editable. The row counts as editing when the view model's folderName value
                    // equals this model's id. Haptic feedback is on outside selection mode, and
                    // inside it only when reorderable. For example, with selection active and
                    // isReorderable false, the flag is false. The click UI is off whenever the
                    // list is reorderable. The drag icon's click scrolls to this row's index, and
                    // that only happens in reorder mode.
                    FolderItemRowInner(
                        folderTitle = model.folderTitle,
                        itemCount = model.itemCount,
                        folderCount = countState.value,
                        editable = !model.isDefaultFolder() && !model.isUnclassifiedFolder(),
                        isEditing = viewModel.folderName().value == model.id,
                        selected = readFlag(selectedState),
                        isChecking = isCheckable,
                        hapticFeedbackEnabled = (selectableState.selectionActive.value && isReorderable)
                                || !selectableState.selectionActive.value,
                        clickUiEnabled = !isReorderable,
                        visible = visible,
                        buttonStyles = buttonStyles,
                        onClick = {
                            dispatchItemClick(
                                selectableState, model, visible, viewModel, coroutineScope,
                                selectedState, shakeBoxState,
                            )
                        },
                        onLongClick = { openRenameDialog(dialogState, model) },
                        onMenuClick = { openFolderMenu(coroutineScope, positionSourceState) },
                        onDragIconClick = {
                            scrollToFolder(isReorderable, coroutineScope, viewModel, index)
                        },
                    )
                }
            }
        },
    )
}
