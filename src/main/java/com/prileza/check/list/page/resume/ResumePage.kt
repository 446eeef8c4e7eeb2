/*
 * Shows one stored checklist read-only and lets the user either delete it for good or restore it
 * into a folder. ResumePage gets a ResumeViewModel through Koin and registers a popup holding a
 * folder picker and a confirm dialog. It then loads the checklist by id in a coroutine and lays
 * out a header, an info block and one row per item, with ResumeBottomSheet pinned below. The
 * sheet's two callbacks suspend on the same picker and dialog states that the popup renders, then
 * call the model and onBack.
 */
package com.prileza.check.list.page.resume

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.selectFolderActionSheet
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle
import com.prileza.check.list.domain.room.po.getTimeLabel
import com.prileza.check.list.page.detail.CheckDetailNav
import com.prileza.check.list.page.detail.DetailResetButton
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.theme.Layout
import com.prileza.check.list.domain.model.CheckFolderModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ResumePage(
    checkId: String,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val model: ResumeViewModel = koinViewModel()

    // Both states are remembered here and captured by the popup lambda and the bottom-sheet
    // callbacks. Because they are the same objects, the dialog the popup shows is the one that
    // requestResult and getFolder wait on.
    val selectFolderState = remember { SelectFolderActionSheetState() }
    val confirmState = remember { CommonConfirmDialogState() }
    val itemCountPerFolder = model.getItemCountPerFolder()
    // Runs on every recomposition and overwrites the same "resume_page" entry.
    // itemCountPerFolder.value is read inside the lambda, so the picker sees the count current
    // when the popup draws.
    LocalPopupMapState.current.composables["resume_page"] = {
        selectFolderActionSheet(
            fullCount = itemCountPerFolder.value,
            folderCount = model.allFolderModel.size,
            folders = model.allFolderModel
                .filter { !it.isDefaultFolder() },
            state = selectFolderState,
            confirmState = confirmState,
            onCreateFolder = { name -> model.createFolder(name) },
        )
        commonConfirmDialogState(confirmState)
    }

    // Keyed on Unit, so loading starts once when the page enters composition and not on later
    // recompositions. The empty onDispose means the launched load is not cancelled by this effect.
    DisposableEffect(Unit) {
        scope.launch {
            model.loadCheckData(checkId)
        }
        onDispose { }
    }

    // checkEntity stays null until loadCheckData fills it, so title and description start as null.
    // getTimeLabel is called on the nullable receiver directly.
    val checkEntity = model.checkEntity.value
    val title = checkEntity?.title
    val description = checkEntity?.description
    val createTime = checkEntity.getTimeLabel()
    val checkItemList = model.checkItemList
    val alignLeftFlow = model.alignLeftFlow

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Remembered inside the Column so the nav bar and the LazyColumn read and drive the same
        // scroll position.
        val listState = rememberLazyListState()
        // The nav title shows once the header item is no longer the first visible index.
        CheckDetailNav(
            isTop = listState.firstVisibleItemIndex == 0,
            title = getCheckEmojiTitle(title),
            onBack = onBack,
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = listState,
            contentPadding = PaddingValues(
                start = Layout.padding.page,
                end = Layout.padding.page,
                top = Layout.padding.page,
                bottom = 40.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(
                Layout.padding.itemSpace
            ),
        ) {
            item {
                ResumeHeader(title)
            }
            item {
                ResumeInfo(
                    description = description,
                    createTime = createTime,
                    itemList = checkItemList,
                    alignLeftFlow = alignLeftFlow,
                )
            }
            // Each key prefixes the index to the content, so two items that both read "Milk" at
            // indexes 2 and 5 get "2:Milk" and "5:Milk". LazyColumn requires keys to be distinct.
            checkItemList.forEachIndexed { index, commitItem ->
                item(key = "$index:${commitItem.content}") {
                    ResumeItem(
                        alignLeftFlow = alignLeftFlow,
                        commitItem = commitItem,
                    )
                }
            }
        }
        ResumeBottomSheet(
            onDelete = {
                scope.launch(Dispatchers.Main) {
                    // Uses the entity captured in this composition; if it was still null when
                    // tapped, nothing happens. requestResult suspends until the user answers, and
                    // any answer other than true returns without deleting.
                    checkEntity?.also { entity ->
                        if (!confirmState.requestResult(
                                confirmText = "删除",
                                message = """
                                        ⚠️ 是否永久删除结束检项：
                                        「${getCheckEmojiTitle(entity.title)}」
                                    """.trimIndent(),
                            )
                        ) return@launch
                        // onBack runs only after deleteListForever returns, so the page closes
                        // only once the delete call has finished.
                        model.deleteListForever(entity)
                        onBack()
                    }
                }
            },
            onResume = {
                scope.launch(Dispatchers.Main) {
                    // Checked before the folder is requested, so a false result ends the tap
                    // without opening any folder choice.
                    if (!model.canResume()) return@launch
                    checkEntity?.also { entity ->
                        val folder = selectFolderState.getFolder() as? CheckFolderModel ?: return@launch
                        model.resumeDeletedList(folder, entity)
                        onBack()
                    }
                }
            },
        )
    }

}

/**
 * A bottom bar with a one-pixel divider and two buttons. Each button has weight(1f), so they split
 * the row width evenly after the gap spacer. navigationBarsPadding keeps the buttons clear of the
 * system navigation bar.
 */
@Composable
fun ResumeBottomSheet(
    onDelete: () -> Unit,
    onResume: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = Layout.padding.page)
            .padding(bottom = Layout.padding.page)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OnePixelLine()
        Spacer(Modifier.height(Layout.padding.gap))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            DetailResetButton(
                modifier = Modifier
                    .weight(1f),
                text = "❌ 永久删除",
                color = MaterialTheme.colorScheme.error,
                onClick = onDelete,
            )
            Spacer(Modifier.width(Layout.padding.gap))
            // Always enabled; whether a restore actually happens is decided inside onResume.
            MainConfirmButton(
                modifier = Modifier
                    .weight(1f),
                text = "💾 恢复",
                enabled = true,
                onConfirm = onResume,
            )
        }
    }
}
