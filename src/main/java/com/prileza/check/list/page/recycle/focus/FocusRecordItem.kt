/*
 * Renders one focus record row in a lazy list and wraps it in a position source that opens a
 * centered popup menu for that record. Clicks and long clicks go through the shared selectable
 * state. Outside selection mode, a click calls the supplied callback and a long click selects the
 * record. Inside selection mode, a click toggles the record's selection.
 */
package com.prileza.check.list.page.recycle.focus

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.FileListState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.theme.Layout
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.CoroutineScope

class FocusRecordItem(
    private val selectableState: SelectableListState<FocusRecordEntity>,
    private val popupState: PopupState,
    private val scope: CoroutineScope,
    private val entity: FocusRecordEntity,
    private val fileState: FileListState,
    private val onItemClick: (FocusRecordEntity) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        Box(
            modifier = Modifier
                .animateItem()
                .fillMaxWidth()
                .padding(bottom = Layout.padding.itemSpace),
            contentAlignment = Alignment.TopStart,
        ) {
            // Remembered so that the menu and the source content share one state across
            // recompositions.
            val positionSourceState = remember {
                PositionSourceState(
                    popupState,
                    PopupAlign.Center
                )
            }
            // The popup menu is turned off while selection mode is active, so presses there only
            // change the selection.
            positionSource(
                enabled = !selectableState.selectionActive.value,
                state = positionSourceState,
                menuContent = {
                    FocusRecordMenuWrapper(
                        scope, positionSourceState, selectableState, entity
                    ).MenuBody()
                },
                sourceContent = { position ->
                    val isSelected = selectableState.selectedItems.contains(entity)
                    FocusHistoryItem(
                        entity,
                        true,
                        selectableState.selectedItems.contains(entity),
                        position,
                        fileState,
                        { handleClick(selectableState, isSelected, entity, onItemClick) },
                        { handleLongClick(selectableState, entity) })
                },
            )
        }
    }

    private fun handleClick(
        selectableState: SelectableListState<FocusRecordEntity>,
        isSelected: Boolean,
        entity: FocusRecordEntity,
        onItemClick: (FocusRecordEntity) -> Unit
    ) {
        // In selection mode a click toggles membership, so a record that is already selected gets
        // deselected.
        if (selectableState.selectionActive.value) {
            if (isSelected)
                selectableState.deselect(entity)
            else
                selectableState.select(entity)
        } else {
            // A click reaches the caller's callback only outside selection mode.
            onItemClick(entity)
        }
    }

    private fun handleLongClick(
        selectableState: SelectableListState<FocusRecordEntity>,
        entity: FocusRecordEntity
    ) {
        // 非选择模式，点击进入选择模式，并自动选择一项
        if (!selectableState.selectionActive.value) {
            // Long clicks during selection mode are ignored, and toggling is left to ordinary
            // clicks.
            selectableState.select(entity)
        }
    }
}
