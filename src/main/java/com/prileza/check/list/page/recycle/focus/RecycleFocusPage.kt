/*
 * Gets RecycleFocusViewModel from Koin and lists model.records. The selection state comes from the
 * caller, so the parent screen shares it. The dialog, popup and image previewer are not drawn
 * inline but registered in the LocalPopupMapState map under one key. Loading, refreshing, deleting
 * and restoring run through small helper objects launched on the page's coroutine scope. The
 * loading flag, handed to the refresh helper, turns pull-to-refresh off while it is true.
 */
package com.prileza.check.list.page.recycle.focus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.list.base.CommonConfirmDialogState
import app.list.base.FileImagePreviewer
import app.list.base.FileListState
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.list.base.installBackHandler
import app.theme.Layout
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.CommonPullToRefreshBox
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.recycle.RecycleEditNavRow
import com.prileza.check.list.page.recycle.RecycleEditTabRow
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import recycle.focus.page.FocusPageSingletons

/**
 * Focus records in the recycle bin, laid out like the other recycle tabs: a selection bar on top
 * in selection mode, the pull-to-refresh list, and the delete-forever and restore actions below.
 */
@Composable
fun RecycleFocusPage(
    selectedState: SelectableListState<FocusRecordEntity>,
    onDetail: (FocusRecordEntity) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val model = koinViewModel<RecycleFocusViewModel>()
    // Read during composition, so entering or leaving selection mode recomposes the page.
    val isEditing = selectedState.selectionActive.value
    // While selecting, back leaves selection mode instead of the page.
    installBackHandler(isEditing) { selectedState.exitSelection() }

    // remember keeps these states across recompositions; they are created once each time the page
    // enters composition.
    val confirmDialogState = remember { CommonConfirmDialogState() }
    val popupState = remember { PopupState() }
    val fileState = remember { FileListState() }
    val loading = remember { mutableStateOf(false) }
    // Assigned again on every recomposition under the same key, so the entry is replaced rather
    // than added.
    LocalPopupMapState.current.composables["recycle_focus_page"] = {
        FileImagePreviewer(fileState)
        positionPopup(popupState)
        CommonConfirmDialog(confirmDialogState)
    }

    // Keyed on Unit, both effects start once when the page enters composition and are cancelled
    // when it leaves.
    LaunchedEffect(Unit) { FocusLoadEffect(model).run() }
    LaunchedEffect(Unit) { FocusFlowCollector(model).run() }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RecycleEditNavRow(showStatusBar = isEditing, selectedState = selectedState)
        // Pull-to-refresh is off while loading is true; onRefresh passes that flag to its helper,
        // while onResume refreshes without it.
        CommonPullToRefreshBox(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            enabled = !loading.value,
            onRefresh = { scope.launch { LoadingStateEffect(loading, model).run() } },
            onResume = { scope.launch { FocusRefreshEffect(model).run() } },
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = Layout.padding.normal,
                    top = Layout.padding.medium,
                    end = Layout.padding.normal,
                    bottom = 40.dp,
                ),
            ) {
                // With no records, a single placeholder row with a fixed key and content type
                // takes the place of the list.
                if (model.records.isEmpty()) {
                    item(key = "emptyRow", contentType = "emptyRow", content = FocusPageSingletons.focusItemContent)
                }
                // Each record is keyed by its id, so item state follows the record when the list
                // changes; LazyColumn throws if two records share an id.
                model.records.forEach { entity ->
                    item(key = entity.id) {
                        // The item gets the page's selection, popup and file states, so its menu
                        // and previews use the popups registered above.
                        FocusRecordItem(selectedState, popupState, scope, entity, fileState, onDetail).run {
                            Content()
                        }
                    }
                }
            }
        }
        // The actions act on the caller's selection; delete is also handed the confirm dialog
        // state, while restore goes straight to its helper.
        RecycleEditTabRow(
            hasSelected = selectedState.selectedItems.isNotEmpty(),
            isEditing = isEditing,
            onDelete = { scope.launch { DeleteSelectedCoroutine(confirmDialogState, selectedState, model) } },
            onResume = { scope.launch { RestoreSelectedCoroutine(model, selectedState) } },
        )
    }
}
