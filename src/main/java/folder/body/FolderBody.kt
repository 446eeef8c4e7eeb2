package folder.body

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.list.base.showToast
import app.theme.Layout
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.launch

/**
 * The folder screen: every folder with its item count. A tap opens the folder, a long press on a
 * folder the user made renames it, and "新建" creates one while the folder limit allows.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FolderBody(
    title: String,
    viewModel: IFolderViewModel,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val dialogState = remember { FolderDialogState() }
    val maxFolderCount by viewModel.maxFolderCount()
    val isVip by viewModel.isVip()

    LaunchedEffect(Unit) {
        viewModel.syncFolderData()
        viewModel.trySyncFolderData()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        NormalNav(
            title = title,
            trailing = {
                TextButton(onClick = {
                    // Only the folders the user made count against the limit.
                    if (viewModel.getNormalList().size >= maxFolderCount) {
                        showToast(if (isVip) "文件夹数量已达上限" else "文件夹数量已达上限，开通会员可创建更多")
                    } else {
                        dialogState.showCreateDialog()
                    }
                }) { Text("新建") }
            },
            onBack = onBack,
        )
        OnePixelLine()

        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(Layout.padding.medium),
            verticalArrangement = Arrangement.spacedBy(Layout.padding.small),
        ) {
            items(viewModel.getAllFolder(), key = { it.id }) { folder ->
                val selected = viewModel.currentFolderId.value == folder.id
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(Layout.roundShape.corner))
                        .background(
                            if (selected) MaterialTheme.colorScheme.primaryContainer
                            else MaterialTheme.colorScheme.surface
                        )
                        .combinedClickable(
                            onClick = {
                                viewModel.setSelectedFolderModel(folder.id)
                                onBack()
                            },
                            onLongClick = {
                                if (!folder.isSystemFolder()) dialogState.showRenameDialog(folder)
                            },
                        )
                        .padding(Layout.padding.medium),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        folder.folderTitle,
                        modifier = Modifier.weight(1f),
                        fontSize = Layout.fontSize.body,
                        color = if (folder.visible) MaterialTheme.colorScheme.onSurface
                        else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
                    )
                    Text("${folder.itemCount}", fontSize = Layout.fontSize.small)
                    // The last visible folder can't be hidden.
                    if (!folder.visible || viewModel.getAllFolder().count { it.visible } > 1) {
                        TextButton(onClick = {
                            scope.launch { viewModel.setFolderVisible(!folder.visible, folder.folderEntity) }
                        }) { Text(if (folder.visible) "隐藏" else "显示") }
                    }
                }
            }
        }
    }

    FolderCreateActionSheet(
        viewModel = viewModel,
        state = dialogState,
        afterRename = {},
    )
}
