/*
 * Builds the content of one lazy-list cell that shows a folder as a selectable item with a
 * trailing gap. Every cell compares its folder id with the shared selectedFolderId, and a tap
 * writes this folder's id there, which moves the selection.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.alarm.ui.SelectCheckActionSheetState
import com.prileza.check.list.page.main.check.MainFolderItem as folderItem
import app.theme.Layout
import com.prileza.check.list.domain.model.CheckFolderModel

/**
 * The function is not itself composable; it returns a composable lambda whose LazyItemScope
 * parameter goes unused.
 */
fun FolderSelectItem(
    state: SelectCheckActionSheetState,
    model: CheckFolderModel,
) = @Composable { scope: LazyItemScope ->
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(end = Layout.padding.itemGap),
        contentAlignment = Alignment.TopStart
    ) {
        // Computed once and used for both the count rule and the highlight, so the two always
        // agree.
        val selected = state.selectedFolderId.value == model.id
        // A null title falls back to a fixed placeholder string.
        folderItem(
            modifier = Modifier.fillMaxHeight(),
            title = model.title ?: "未命名",
            // Only the selected folder shows its item count
            count = if (selected) model.itemCount else null,
            selected = selected,
            onClick = {
                state.selectedFolderId.value = model.id
            },
        )
    }
}
