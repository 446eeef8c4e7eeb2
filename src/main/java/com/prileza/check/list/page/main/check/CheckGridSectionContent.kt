/*
 * Wraps one grid cell in a shake animation and replays the highlight effect each time the view
 * model's highlight trigger changes. RenderContent remembers a ShakeBoxState and gives it to
 * clearHighlightEffect and ShakeBox. It then renders CheckGridItemContent inside ShakeBox, passing
 * every constructor value through unchanged.
 */
package com.prileza.check.list.page.main.check

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.prileza.check.list.base.ShakeBox

import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.ShakeBoxState

import com.prileza.check.list.domain.room.po.CheckDetailModel

import kotlinx.coroutines.CoroutineScope

import sh.calvin.reorderable.ReorderableLazyGridState

class CheckGridSectionContent(
    private val checkViewModel: CheckViewModel,
    private val checkItem: CheckDetailModel,
    private val selectableListState: SelectableListState<CheckDetailModel>,
    private val isEdited: Boolean,
    private val isDragging: Boolean,
    private val dividerShow: Boolean,
    private val isPinned: Boolean,
    private val reorderState: ReorderableLazyGridState,
    private val checkItemAction: (id: String) -> Unit,
    private val checkItemSecondaryAction: (id: String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val popupState: PositionSourceState,
) {
    @Composable
    fun RenderContent(
        isFirstItem: Boolean,
    ) {
        // Remembered so that the effect and ShakeBox share one state object across recompositions.
        val shakeBoxState = remember { ShakeBoxState() }

        // Reading the trigger here makes its current value the key for the effect below.
        val latestAction = checkViewModel.highlightTrigger().value

        // Re-run whenever the view model's trigger value changes
        LaunchedEffect(key1 = latestAction) {
            clearHighlightEffect(checkViewModel, checkItem, shakeBoxState)
        }

        ShakeBox(shakeBoxState) {
            // Built again on every recomposition so the card gets the current flags and callbacks.
            CheckGridItemContent(
                selectableListState = selectableListState,
                checkViewModel = checkViewModel,
                isEdited = isEdited,
                isDragging = isDragging,
                dividerShow = dividerShow,
                isPinned = isPinned,
                checkItem = checkItem,
                reorderState = reorderState,
                checkItemAction = checkItemAction,
                checkItemSecondaryAction = checkItemSecondaryAction,
                coroutineScope = coroutineScope,
                popupState = popupState,
            ).RenderContent()
        }
    }
}
