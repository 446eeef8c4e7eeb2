package com.prileza.check.list.page.main.check

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

import app.list.base.PositionSourceState
import app.list.base.SelectableListState

import com.prileza.check.list.domain.room.po.CheckDetailModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import reorderable.ReorderableState

/**
 * Renders one check item card and turns its callbacks into selection changes, id-based actions or
 * coroutine work on the given scope.
 */
class CheckGridItemContent(
    private val selectableListState: SelectableListState<CheckDetailModel>,
    private val checkViewModel: CheckViewModel,
    private val isEdited: Boolean,
    private val isDragging: Boolean,
    private val dividerShow: Boolean,
    private val isPinned: Boolean,
    private val checkItem: CheckDetailModel,
    private val reorderState: ReorderableState,
    private val checkItemAction: (id: String) -> Unit,
    private val checkItemSecondaryAction: (id: String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val popupState: PositionSourceState,
) {
    @Composable
    fun RenderContent() {
        // Every value is fixed at construction, so a changed item state needs a new instance.
        CheckItemCard(
            modifier = Modifier.fillMaxSize(),
            selected = selectableListState.selectionActive.value,
            isEdited = isEdited,
            isDragging = isDragging,
            dividerShow = dividerShow,
            pinned = isPinned,
            isChecked = checkViewModel.checkedState().current(),
            checkItem = checkItem,
            reorderState = reorderState,
            onClick = {
                // In edit mode a click removes the item from the selection, otherwise it adds it
                if (isEdited) {
                    selectableListState.deselect(checkItem)
                } else {
                    selectableListState.select(checkItem)
                }
            },
            itemAction = { checkItemAction(checkItem.id) },
            itemSecondaryAction = { checkItemSecondaryAction(checkItem.id) },
            onRefresh = {
                coroutineScope.launch {
                    // The actions are suspend functions while the card callbacks are not, so each
                    // one is launched in the supplied scope.
                    CheckGridRefreshAction(popupState)
                }
            },
            onCheck = {
                coroutineScope.launch {
                    CheckItemCheckAction(checkViewModel, checkItem)
                }
            },
        )
    }
}
