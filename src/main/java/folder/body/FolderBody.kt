/*
 * Composes the folder page from the view model's folders and from page-local states, which are
 * remembered here and handed to every row and bottom item. A one-time effect syncs folder data on
 * entry. Selection mode switches the delete button and the back behaviour.
 */
package folder.body

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.theme.Layout
import app.util.StoreState
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.HiddenFolderToggleItem
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.launch
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * The folder page: the folders as FolderItemContent rows (a tap opens one, a long press renames a
 * folder the user made, "⋯" opens its menu: edit, hide or show, select, delete), the new-folder
 * button with the plan's folder limit (CommonFolderColumnItem) and the show-hidden toggle
 * (HiddenFolderToggleItem); hidden folders are listed only while it is on. While selecting, the
 * bar deletes the selected folders.
 */
@Composable
fun FolderBody(
    title: String,
    viewModel: IFolderViewModel,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val dialogState = remember { FolderDialogState() }
    val confirmState = remember { CommonConfirmDialogState() }
    val popupState = remember { PopupState() }
    val showHidden = remember { mutableStateOf(false) }
    // The show-hidden toggle lives only in this composition; it is a plain remember, so it starts
    // off each time the page enters composition.
    val hiddenState = remember { StoreState({ showHidden.value }, { showHidden.value = it }) }
    // Keyed on viewModel, so a new view model starts a fresh selection state.
    val selectableState = remember(viewModel) { SelectableListState<IFolderModel> { viewModel.getNormalList() } }
    // A dragged row's move is handed to ReorderMoveSuspend with its from and to positions.
    val reorderState = rememberReorderableLazyListState(viewModel.lazyListState) { from, to ->
        ReorderMoveSuspend(viewModel, from, to)
    }
    val countState = viewModel.maxFolderItemCount()
    val isVip = viewModel.isVip()
    val hasUserLogin = viewModel.hasUserLogin()
    // Not remembered: a new CommonFolderColumnItem is built on each recomposition with the current
    // VIP and login values.
    val columnItem = CommonFolderColumnItem(selectableState, viewModel, scope, isVip, hasUserLogin, confirmState, dialogState)

    // Keyed on Unit, the two syncs run once per entry into composition, and syncFolderData
    // finishes before trySyncFolderData starts.
    LaunchedEffect(Unit) {
        viewModel.syncFolderData()
        viewModel.trySyncFolderData()
    }

    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            NormalNav(
                title = title,
                trailing = if (selectableState.selectionActive.value) {
                    {
                        TextButton(onClick = {
                            scope.launch { MoveFoldersSuspend(viewModel, selectableState, selectableState, confirmState) }
                        }) { Text("删除") }
                    }
                } else null,
                onBack = { if (selectableState.selectionActive.value) selectableState.exitSelection() else onBack() },
            )
            OnePixelLine()
            LazyColumn(
                state = viewModel.lazyListState,
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(Layout.padding.medium),
            ) {
                // With the toggle off, folders A (visible), B (hidden) and C (visible) are listed
                // as A and C, so C's index is 1, its position in the filtered list.
                val folders = viewModel.getAllFolder().filter { hiddenState.current || it.folderEntity.visible }
                // Folder ids key the rows; a duplicate id makes LazyColumn throw.
                itemsIndexed(folders, key = { _, it -> it.id }) { index, model ->
                    FolderItemContent(
                        false, reorderState, model, selectableState, popupState, scope, viewModel,
                        selectableState, confirmState, dialogState, countState, index,
                    ).invoke(this)
                }
                // The fixed keys "new" and "hidden" share the key space with folder ids.
                item("new") { with(columnItem) { NewFolderButtonItem() } }
                item("hidden") { HiddenFolderToggleItem(hiddenState).Content(this) }
            }
        }
        // Drawn after the Column inside the Box, so the popup sits above the list.
        positionPopup(popupState)
    }

    // The create sheet and the confirm dialog sit outside the Box and show through their own
    // states.
    FolderCreateActionSheet(
        viewModel = viewModel,
        state = dialogState,
        afterRename = {},
    )
    CommonConfirmDialog(confirmState)
}
