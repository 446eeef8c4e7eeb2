/*
 * Tracks a multi-selection over a list that getItems supplies on each call, kept in Compose state
 * so the UI recomposes when it changes. select switches selection mode on before adding an item.
 * exitSelection clears the items and switches the mode off. isAllSelected compares counts against
 * a fresh getItems result.
 */
package app.list.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

/**
 * 可选中的列表状态管理
 */
class SelectableListState<T>(
    val getItems: () -> List<T>,
) {
    // 是否在选择状态状态
    var selectionActive: MutableState<Boolean> = mutableStateOf(false)

    // 选中的条目
    val selectedItems = mutableStateListOf<T>()

    /**
     * 是否全选，获取每次都是最新的
     */
    val isAllSelected get() = selectedItems.size == getItems().size

    /**
     * 取消选择状态，清空状态
     */
    fun exitSelection() {
        // Clearing happens before the mode flag is reset, so the UI sees no selected items once
        // selection mode ends.
        selectedItems.clear()
        selectionActive.value = false
    }

    /**
     * 将选择的条目从选择列表中移除，重新添加到最后面
     */
    fun reinsert(item: T) {
        selectedItems.remove(item)
        // Moves an item to the end, for example [a, b, c] with b becomes [a, c, b]; an item that
        // was not selected is simply appended.
        selectedItems.add(item)
    }

    // 添加到选中列表
    fun select(item: T, vibrate:Boolean = true) {
        // 状态未开启的时候，选中只需要切换
        if (!selectionActive.value) {
            selectionActive.value = true
            if (vibrate) {
                cancelVibration()
            }
        }
        // 不再选择列表中则添加
        if (!selectedItems.contains(item)) {
            // The check keeps each item in the list at most once.
            selectedItems.add(item)
        }
    }

    /**
     * 从选中列表中移除
     */
    fun deselect(item: T) {
        selectedItems.remove(item)
    }

    // 全选
    fun selectAll() {
        // 清空当前选中的，重新放入新的列表
        selectedItems.clear()
        // Replaces the selection with a snapshot of the current items, so items added later are
        // not included.
        selectedItems.addAll(getItems())
    }

    /**
     * 清空当前选中的条目
     */
    fun clearSelectedItems() {
        selectedItems.clear()
    }
}
