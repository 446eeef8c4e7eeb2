/*
 * Renders one reorderable check-list cell in a lazy grid. CheckGridItemCell wraps the item in a
 * ReorderableItem keyed by its id, works out selection, highlight and alarm flags, and gives them
 * to a positionSource that shows CheckMenuWrapper as a popup menu and CheckGridSectionContent as
 * the visible cell. That section builds CheckGridItemContent, whose CheckItemCard callbacks change
 * the shared SelectableListState or launch suspend helpers in the caller's coroutine scope. The
 * selection state, view model and popup state pass by reference through every layer.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

import app.list.base.PositionSourceState
import app.list.base.SelectableListState

import com.prileza.check.list.domain.room.po.CheckDetailModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import sh.calvin.reorderable.ReorderableLazyGridState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.prileza.check.list.base.positionSource
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupAlign
import sh.calvin.reorderable.ReorderableItem

/**
 * Holds one item's flags and callbacks for a single composition; the owner builds a new instance
 * on each pass, so the values never go stale.
 */
class CheckGridItemContent(
    private val selectableListState: SelectableListState<CheckDetailModel>,
    private val checkViewModel: CheckViewModel,
    private val isEdited: Boolean,
    private val isDragging: Boolean,
    private val dividerShow: Boolean,
    private val isPinned: Boolean,
    private val checkItem: CheckDetailModel,
    private val reorderState: ReorderableLazyGridState,
    private val checkItemAction: (id: String) -> Unit,
    private val checkItemSecondaryAction: (id: String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val popupState: PositionSourceState,
) {
    @Composable
    fun RenderContent() {
        // The card's selected flag follows list-wide selection mode, while this item's own
        // selection reaches it through isEdited.
        CheckItemCard(
            modifier = Modifier.fillMaxSize(),
            selected = selectableListState.selectionActive.value,
            isEdited = isEdited,
            isDragging = isDragging,
            dividerShow = dividerShow,
            pinned = isPinned,
            isChecked = checkItem.id in checkViewModel.checkedState().value,
            checkItem = checkItem,
            reorderState = reorderState,
            onClick = {
                // In edit mode a click removes the item from the selection, otherwise it adds it
                if (isEdited) {
                    // Since CheckGridItemCell passes isSelected into isEdited, a click toggles: a
                    // selected item is removed, an unselected one is added.
                    selectableListState.deselect(checkItem)
                } else {
                    selectableListState.select(checkItem)
                }
            },
            itemAction = { checkItemAction(checkItem.id) },
            itemSecondaryAction = { checkItemSecondaryAction(checkItem.id) },
            onRefresh = {
                coroutineScope.launch {
                    // Runs in the caller's scope because the action suspends and a click handler
                    // cannot.
                    CheckGridRefreshAction(popupState)
                }
            },
            onCheck = {
                coroutineScope.launch {
                    // The id test above re-reads checkedState, so the card reflects the toggle
                    // once the view model updates it.
                    CheckItemCheckAction(checkViewModel, checkItem)
                }
            },
        )
    }
}

/**
 * Ties one grid item to the shared reorder state, selection state and view model, and supplies the
 * callbacks used by the popup menu and the cell.
 */
class CheckGridItemCell(
    val reorderState: ReorderableLazyGridState,
    val detail: CheckDetailModel,
    val selectableState: SelectableListState<CheckDetailModel>,
    val viewModel: CheckViewModel,
    val scope: CoroutineScope,
    val onTitleChange: (String) -> Unit,
    val onDetailClick: (CheckDetailModel) -> Unit,
    val onDeleteSelected: (List<CheckDetailModel>) -> Unit,
    val confirmState: CommonConfirmDialogState,
    val onRename: (String) -> Unit,
) {
    @Composable
    fun LazyGridItemScope.Content() {
        // The key must match the key the lazy grid uses for this item, or the reorder state cannot
        // track the drag.
        ReorderableItem(
            state = reorderState,
            key = detail.id,
        ) { isDragging ->
            LaunchedEffect(isDragging) {
                // The effect is cancelled and relaunched each time the drag state flips, so each
                // run sees the current value.
                checkGridVibrateCoroutine(isDragging)
            }
            // While selecting, a drag moves the list to another place in the grid.
            Box(modifier = if (selectableState.selectionActive.value) Modifier.fillMaxWidth().draggableHandle() else Modifier.fillMaxWidth()) {
                // Matching by id rather than by equality keeps a reloaded copy of the same item
                // selected. This value reaches the section in its isEdited slot.
                val isSelected = selectableState.selectedItems.any { it.id == detail.id }
                // Passed by position, this lands in the section's dividerShow parameter.
                val isHighlighted = viewModel.isHighlighted(detail.id)
                // Passed by position, this lands in the section's isPinned parameter.
                val hasAlarm = detail.hasAlarm
                // remember has no keys, so the state built from viewModel.popupState on first
                // composition is kept while this item stays composed.
                val positionState = remember {
                    PositionSourceState(
                        popupState = viewModel.popupState,
                        align = PopupAlign.Center,
                    )
                }
                // Height is width divided by 0.8, so a 100 dp wide cell is 125 dp tall. In the
                // section call below, onRename becomes the primary item action and onTitleChange
                // the secondary one.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.8f)
                ) {
                    // The popup menu is disabled while multi-selection is active
                    positionSource(
                        enabled = !selectableState.selectionActive.value,
                        state = positionState,
                        menuContent = {
                            CheckMenuWrapper(
                                scope,
                                positionState,
                                onTitleChange,
                                detail,
                                onDetailClick,
                                isHighlighted,
                                viewModel,
                                onDeleteSelected,
                                selectableState,
                                confirmState,
                            ).RenderMenu()
                        },
                        sourceContent = { expanded ->
                            CheckGridSectionContent(
                                viewModel,
                                detail,
                                selectableState,
                                isSelected,
                                isDragging,
                                isHighlighted,
                                hasAlarm,
                                reorderState,
                                onRename,
                                onTitleChange,
                                scope,
                                positionState,
                            ).RenderContent(expanded)
                        },
                    )
                }
            }
        }
    }
}
