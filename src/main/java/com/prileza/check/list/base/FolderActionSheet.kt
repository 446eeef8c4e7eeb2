package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.theme.Layout
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.launch

/**
 * A folder list that slides up while [state] is visible; a tap on a folder closes it and hands the
 * folder to [onSelect], or, while a caller waits for a folder (loadingFolder), answers it with the
 * folder (dismissing answers no folder). The folder at [selectedIndex] is marked. [folderCount]
 * and [confirmState] are for the create-folder limit prompt, which is not joined here.
 */
@Composable
fun FolderActionSheet(
    selectedIndex: Int,
    folderCount: Int,
    folders: List<FolderEntity>,
    state: SelectFolderActionSheetState,
    confirmState: CommonConfirmDialogState,
    onSelect: suspend (FolderEntity) -> Unit,
) {
    val scope = rememberCoroutineScope()
    flatActionSheet(
        visible = state.visible.value || state.loadingFolder.value,
        onDismissRequest = {
            if (state.loadingFolder.value) state.folderFlow.value = Unit
            state.visible.value = false
        },
    ) {
        FolderSheetList {
            itemsIndexed(folders, key = { _, it -> it.id }) { index, folder ->
                Text(
                    text = folder.displayTitle + if (index == selectedIndex) " ✓" else "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = Layout.padding.medium)
                        .clip(Layout.roundShape.medium)
                        .background(MaterialTheme.colorScheme.surface)
                        .clickable {
                            if (state.loadingFolder.value) state.folderFlow.value = folder
                            else scope.launch { onSelect(folder) }
                            state.visible.value = false
                        }
                        .padding(Layout.padding.large),
                    maxLines = 1,
                )
            }
        }
    }
}
