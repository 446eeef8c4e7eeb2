/*
 * CreateLazyItem draws one checklist entry as a draggable row in a reorderable lazy list.
 * renderContent builds callbacks that change the shared snapshot list and the checked-state map,
 * which is keyed by item.key, and passes them to CreateItemTextFiled. Because both collections are
 * snapshot state, moving or removing the item recomposes the list. Keyboard "Next" on the final
 * row appends a new item through addCheckItemOrdered.
 */
package com.prileza.check.list.page.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import entity.CheckHistoryStoreEntity
import reorderable.ReorderableItem
import reorderable.ReorderableLazyListState

class CreateLazyItem(
    private val reorderState: ReorderableLazyListState,
    private val item: CheckHistoryStoreEntity,
    private val list: SnapshotStateList<CheckHistoryStoreEntity>,
    private val checkedStates: SnapshotStateMap<String, Boolean>,
) {
    @Composable
    fun LazyItemScope.renderContent() {
        ReorderableItem(
            state = reorderState,
            key = item.key,
        ) {
            // The effect restarts each time the dragging flag `it` changes, so
            // CreateReorderableItemEffect runs once per drag start or end.
            LaunchedEffect(key1 = it) {
                CreateReorderableItemEffect(it)
            }
            val keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
            )
            // Only the last item moves on to a newly added item
            val keyboardActions = KeyboardActions(
                onNext = if (list.indexOf(item) == list.size - 1) {
                    { addCheckItemOrdered(list, true) }
                } else null
            )
            // A single row has nothing to reorder, so the handle is enabled only when two or more
            // items exist.
            val enableDragHandle = list.size > 1
            // Deletion needs another item with an equal state.value. For example, with two items
            // in state A each can be deleted, but an item alone in state B cannot.
            val deleteEnable = list.filter { it.state.value == item.state.value }.size > 1
            // The checked flag is stored by key rather than position, so it stays with the item
            // when rows move.
            val onItemChecked: (Boolean) -> Unit = { checked ->
                checkedStates[item.key] = checked
            }
            // Removing before inserting matters: adding first and then calling remove(item) would
            // drop the first occurrence, which is the copy just placed at index 0.
            val onMoveToTop: () -> Unit = {
                list.remove(item)
                list.add(0, item)
            }
            // Clearing the map entry leaves no checked flag behind for a key that is no longer in
            // the list.
            val onDelete: () -> Unit = {
                checkedStates.remove(item.key)
                list.remove(item)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateItem(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                recomposeItemPadding()
                CreateItemTextFiled(
                    checkItem = item,
                    enableDragHandle = enableDragHandle,
                    draging = it,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    deleteEnable = deleteEnable,
                    onCheckedChange = onItemChecked,
                    onMoveToTop = onMoveToTop,
                    onDelete = onDelete,
                )
            }
        }
    }
}
