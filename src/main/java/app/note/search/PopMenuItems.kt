/*
 * Builds the long-press popup menu for one note in the search results, with one row for each of
 * copy, edit, select, move and trash. Each row's click launches a coroutine in the given scope and
 * invokes an action object built from this class's constructor values. The rows appear in the
 * order they are declared here.
 */
package app.note.search

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.note.sheet.NoteAction
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.main.note.PopMenuActionItem
import com.prileza.check.list.page.note.NoteSearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PopMenuItems(
    val scope: CoroutineScope,
    val note: NoteEntity,
    val popupState: PositionSourceState,
    val viewModel: NoteSearchViewModel,
    val onEdit: (String, Boolean) -> Unit,
    val selectState: SelectableListState<NoteEntity>,
    val onMoveFrom: () -> Unit,
    val onMoveTo: () -> Unit,
    val trashConfirm: CommonConfirmDialogState,
    val searchText: MutableState<TextFieldValue>,
) {
    /**
     * Declared as a ColumnScope extension inside the class, so a caller needs both a PopMenuItems
     * receiver and a ColumnScope receiver to call it.
     */
    @Composable
    fun ColumnScope.menuItems() {
        // 复制内容
        PopMenuActionItem(NoteAction.CopyContent) {
            // The click callback only launches and returns. The action object is created fresh on
            // each click and run by invoking it.
            scope.launch {
                ClipboardCopyAction(note, popupState)()
            }
        }
        // 编辑
        PopMenuActionItem(NoteAction.Edit) {
            scope.launch {
                OpenNoteAction(note, popupState, viewModel, onEdit)()
            }
        }
        // 多选
        PopMenuActionItem(NoteAction.Select) {
            scope.launch {
                // The Select row passes selectState and the note to DeselectNoteAction.
                DeselectNoteAction(selectState, note, popupState)()
            }
        }
        // 移动
        PopMenuActionItem(NoteAction.Move) {
            scope.launch {
                NoteSingleOperation(popupState, viewModel, note, onMoveFrom, onMoveTo)()
            }
        }
        // 删除
        PopMenuActionItem(NoteAction.Trashed) {
            scope.launch {
                // Trashing receives trashConfirm and searchText along with the view model.
                MoveToRecycleBinAction(popupState, trashConfirm, viewModel, note, searchText)()
            }
        }
    }
}
