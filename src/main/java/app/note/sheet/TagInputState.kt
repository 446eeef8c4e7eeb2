/*
 * Bundles a fixed tag list, history tags and add/delete callbacks with an observable expanded flag
 * that only expand() sets.
 */
package app.note.sheet

import androidx.compose.runtime.mutableStateOf

/**
 * 标签输入状态类
 */
class TagInputState(
    val tags: List<String>,
    val historyTags: Set<String>,
    val onAdd: (String) -> Unit,
    val onDelete: (String) -> Unit
) {
    val expanded = mutableStateOf(false)

    fun expand() { expanded.value = true }
    fun hasTags(): Boolean = tags.isNotEmpty()
}
