/*
 * Shows the view model's task list in a lazy column and draws each row with MelriMexItem. The page
 * creates one coroutine scope, one PopupState, one FileListState and one TaskDetailState and hands
 * the same instances to every row. A row action can therefore open the page-level detail dialog,
 * file previewer or position popup. Those popups are registered in the popup map from
 * LocalPopupMapState, and the list is placed inside RecycleCommonPage with the selection state the
 * caller passes in.
 */
package melrimex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.prileza.check.list.base.ListEmptyView
import androidx.compose.ui.unit.dp
import app.list.base.FileImagePreviewer
import app.list.base.FileListState
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.task.sheet.TaskDetailDialog
import app.task.sheet.TaskDetailState
import app.theme.Layout
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.recycle.RecycleCommonPage
import com.prileza.check.list.page.recycle.task.MelriMexViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MelriMexPage(selectedState: SelectableListState<TaskEntity>) {
    // Rows launch their menu actions in this scope, so those jobs are cancelled when the page
    // leaves composition.
    val scope = rememberCoroutineScope()
    val pageViewModel = koinViewModel<MelriMexViewModel>()
    val list = pageViewModel.taskList
    val nestedPopupMap = LocalPopupMapState.current
    // Each state is remembered so recomposition keeps the same instance that the rows and the
    // registered popups already hold.
    val popupState = remember { PopupState() }
    val fileImagePreviewerState = remember { FileListState() }
    val detailState = remember { TaskDetailState() }
    // Popups of this page, shown by the shared popup layer under this key
    nestedPopupMap.composables["recycle_task_page"] = {
        TaskDetailDialog(detailState)
        FileImagePreviewer(state = fileImagePreviewerState)
        positionPopup(popupState)
    }

    RecycleCommonPage(
        selectedState = selectedState,
        viewModel = pageViewModel,
        popupMapLabel = "recycle_task_action_sheet_body",
    ) {
        // gap plus 6.dp gives 10.dp of start and end padding, and the 40.dp bottom padding adds
        // extra space below the last row.
        val gap = 4.dp
        Layout.padding.horizontal
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 6.dp + gap,
                top = Layout.padding.vertical,
                end = gap + 6.dp,
                bottom = 40.dp,
            ),
        ) {
            // When the list is empty, only this placeholder row is emitted, because the forEach
            // below adds no items.
            if (pageViewModel.taskList.isEmpty()) {
                item(key = "emptyRow", contentType = "emptyRow") {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = Layout.padding.vertical),
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        ListEmptyView()
                    }
                }
            }

            list.forEach { note ->
                item(key = note.id) {
                    // A new MelriMexItem is built on each composition of the item; it keeps no
                    // state of its own, and remembered state lives in the composition of
                    // RenderItem.
                    MelriMexItem(
                        selectedState = selectedState,
                        popupState = popupState,
                        scope = scope,
                        entity = note,
                        fileState = fileImagePreviewerState,
                        detailState = detailState,
                    ).RenderItem(this)
                }
            }
        }
    }
}
