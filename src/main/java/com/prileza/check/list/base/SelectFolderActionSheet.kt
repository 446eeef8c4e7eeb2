package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.LocalLoginAction
import app.theme.LocalGoVip
import app.check.UserStats
import app.check.ExportUseCase
import app.check.UserUseCase
import org.koin.compose.koinInject
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.theme.Layout
import com.prileza.check.list.domain.model.IFolderModel

/**
 * The folder picker that SelectFolderActionSheetState.getFolder() waits on: it is up while a
 * folder is asked for, a tap on a folder answers with it, dismissing answers with no folder. A
 * folder already holding [fullCount] items can't be picked. The last row creates a folder by
 * name through [onCreateFolder] (SelectFolderItemContent); past the plan's folder limit, counted
 * against [folderCount], it shows the limit prompt through [confirmState] instead.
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
    val userUseCase = koinInject<UserUseCase>()
    val maxFolderCount = koinInject<ExportUseCase>().folderCountFlow.collectAsState(UserStats.Normal.folderCount)
    val loginState = userUseCase.loggedIn.collectAsState(false)
    val vipState = userUseCase.isVip.collectAsState(false)
    val goVip = LocalGoVip.current
    val goLogin = LocalLoginAction.current
    flatActionSheet(
        visible = state.loadingFolder.value,
        // Any value other than a folder ends the wait with no folder.
        onDismissRequest = {
            state.folderFlow.value = Unit
            state.visible.value = false
        },
    ) {
        FolderSheetList {
            items(folders, key = { it.id }) { model ->
                SelectFolderItem(model, fullCount, state, Layout.padding.large)(this)
            }
            item("create") {
                SelectFolderItemContent(
                    state, scope, onCreateFolder, folders, folderCount, maxFolderCount,
                    loginState, vipState, confirmState, goVip, goLogin,
                )(this)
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
