/*
 * Renders one history record as a row whose tap and long press act differently depending on
 * whether the shared selection state is active. Whether the record is selected is read from that
 * state during composition. That value goes both to the row and to the tap handler.
 */
package com.prileza.check.list.page.history

import androidx.compose.runtime.Composable
import app.list.base.SelectableListState as SelectedState
import com.prileza.check.list.domain.room.po.CheckRecordEntity

class HistoryItemCheckbox(
    val model: HistoryViewModel,
    val selectedState: SelectedState<CheckRecordEntity>,
    val entity: CheckRecordEntity,
    val selectable: Boolean,
    val onClick: (id: String) -> Unit,
) {
    @Composable
    fun RenderCheckbox() {
        val isSelected = selectedState.selectedItems.contains(entity)
        HistoryItemRow(
            record = entity,
            filePreviewState = model.filePreviewerState,
            isEditing = !selectable,
            isSelected = isSelected,
            onClick = {
                handleClick(
                    selectedState = selectedState,
                    isSelected = isSelected,
                    entity = entity,
                    onClick = onClick,
                )
            },
            onLongClick = {
                handleLongClick(
                    selectedState = selectedState,
                    entity = entity
                )
            },
        )
    }

    companion object {
        fun handleClick(
            selectedState: SelectedState<CheckRecordEntity>,
            isSelected: Boolean,
            entity: CheckRecordEntity,
            onClick: (id: String) -> Unit,
        ) {
            // While selection is active, a tap toggles this record using the isSelected value
            // captured at composition. Otherwise the tap forwards the record's id to open it.
            if (selectedState.selectionActive.value) {
                if (isSelected) selectedState.deselect(entity)
                else selectedState.select(entity)
            } else {
                onClick(entity.id)
            }
        }

        fun handleLongClick(
            selectedState: SelectedState<CheckRecordEntity>,
            entity: CheckRecordEntity,
        ) {
            // A long press only adds the record when selection is not yet active. During selection
            // it does nothing, which leaves toggling to taps.
            if (!selectedState.selectionActive.value) selectedState.select(entity)
        }
    }
}
