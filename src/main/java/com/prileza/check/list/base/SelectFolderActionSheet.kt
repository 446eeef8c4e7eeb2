package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.theme.Layout
import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.launch

/**
 * The folder picker that SelectFolderActionSheetState.getFolder() waits on: it is up while a
 * folder is asked for, a tap on a folder answers with it, dismissing answers with no folder. A
 * folder already holding [fullCount] items can't be picked. The last row creates a folder by
 * name through [onCreateFolder]. [folderCount] (the folders there are now) and [confirmState]
 * are for the create-folder limit prompt, which is not joined here.
 */
@Composable
fun selectFolderActionSheet(
    fullCount: Int,
    folderCount: Int,
    folders: List<IFolderModel>,
    state: SelectFolderActionSheetState,
    confirmState: CommonConfirmDialogState,
    onCreateFolder: suspend (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val creating = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    flatActionSheet(
        visible = state.loadingFolder.value,
        // Any value other than a folder ends the wait with no folder.
        onDismissRequest = { state.folderFlow.value = Unit },
    ) {
        FolderSheetList {
            items(folders, key = { it.id }) { model ->
                SelectFolderItem(model, fullCount, state, Layout.padding.large)(this)
            }
            item("create") {
                if (creating.value) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = name.value,
                            onValueChange = { name.value = it },
                            modifier = Modifier.weight(1f),
                            singleLine = true,
                            placeholder = { Text(text = "请输入文件夹名称..") },
                        )
                        Spacer(modifier = Modifier.width(Layout.padding.medium))
                        Text(
                            text = "创建",
                            modifier = Modifier
                                .clip(Layout.roundShape.medium)
                                .clickable(enabled = name.value.isNotBlank()) {
                                    scope.launch {
                                        onCreateFolder(name.value.trim())
                                        name.value = ""
                                        creating.value = false
                                    }
                                }
                                .padding(Layout.padding.medium),
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                } else {
                    Text(
                        text = "创建文件夹",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(Layout.roundShape.medium)
                            .background(MaterialTheme.colorScheme.surface)
                            .clickable { creating.value = true }
                            .padding(Layout.padding.large),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
    }
}

/** The folder sheets' list: rounded at the top, at most 480dp high, under the "选择文件夹" title. */
@Composable
internal fun FolderSheetList(content: LazyListScope.() -> Unit) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 480.dp)
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(MaterialTheme.colorScheme.background)
            .padding(Layout.padding.large),
    ) {
        item("title") {
            Text(
                text = "选择文件夹",
                modifier = Modifier.padding(bottom = Layout.padding.large),
                fontSize = Layout.fontSize.large,
                fontWeight = FontWeight.Bold,
            )
        }
        content()
    }
}
