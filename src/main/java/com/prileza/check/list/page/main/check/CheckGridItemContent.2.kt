package com.prileza.check.list.page.main.check

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.CheckDetailModel
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupAlign
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyGridState

/**
 * Bundles everything one grid cell needs, so the cell renders as an extension of LazyGridItemScope
 * inside a reorderable lazy grid.
 */
class CheckGridItemContent(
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
        // ReorderableItem needs the same key as the lazy grid item, so detail.id must stay the
        // item's key here.
        ReorderableItem(
            state = reorderState,
            key = detail.id,
        ) { isDragging ->
            LaunchedEffect(isDragging) {
                CheckGridVibrateCoroutine(isDragging)
            }
            Box(modifier = Modifier.fillMaxWidth()) {
                // Selection is matched by id, so a different instance with the same id still
                // counts as selected.
                val isSelected = selectableState.selectedItems.any { it.id == detail.id }
                val isHighlighted = viewModel.isHighlighted(detail.id)
                val hasAlarm = detail.hasAlarm
                // Remembered without keys: created once per cell composition and kept across
                // recompositions, so a later change to viewModel.popupState is not picked up.
                val positionState = remember {
                    PositionSourceState(
                        state = viewModel.popupState,
                        align = PopupAlign.Center,
                    )
                }
                // Ratio 0.8 makes each cell taller than wide; a 100 dp wide cell is 125 dp tall.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.8f)
                ) {
                    // The popup menu is disabled while multi-selection is active
                    positionSource(
                        enable = !selectableState.selectionActive.value,
                        sourceState = positionState,
                        sourceContent = {
                            CheckMenuWrapper(
                                scope = scope,
                                positionState = positionState,
                                onTitleChange = onTitleChange,
                                detail = detail,
                                onDetailClick = onDetailClick,
                                isHighlighted = isHighlighted,
                                viewModel = viewModel,
                                onDeleteSelected = onDeleteSelected,
                                selectableState = selectableState,
                                confirmState = confirmState,
                            )
                        },
                        content = { expanded ->
                            CheckGridSectionContent(
                                expanded = expanded,
                                viewModel = viewModel,
                                detail = detail,
                                selectableState = selectableState,
                                isSelected = isSelected,
                                isDragging = isDragging,
                                isHighlighted = isHighlighted,
                                hasAlarm = hasAlarm,
                                reorderState = reorderState,
                                onRename = onRename,
                                onTitleChange = onTitleChange,
                                scope = scope,
                                positionState = positionState,
                            )
                        },
                    )
                }
            }
        }
    }
}
