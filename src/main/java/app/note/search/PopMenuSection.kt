/*
 * Wraps the note popup menu rows in PopMenuColumn. The section passes every constructor value
 * unchanged to PopMenuItems and places its rows inside the column.
 */
package app.note.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.main.note.PopMenuColumn
import com.prileza.check.list.page.note.NoteSearchViewModel
import kotlinx.coroutines.CoroutineScope

class PopMenuSection(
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
    @Composable
    fun popMenuBody() {
        // A new PopMenuItems is built on every recomposition of popMenuBody, so it always holds
        // the current constructor values.
        val items = PopMenuItems(
            scope = scope,
            note = note,
            popupState = popupState,
            viewModel = viewModel,
            onEdit = onEdit,
            selectState = selectState,
            onMoveFrom = onMoveFrom,
            onMoveTo = onMoveTo,
            trashConfirm = trashConfirm,
            searchText = searchText,
        )
        PopMenuColumn {
            // run puts items in scope as a receiver alongside the column's ColumnScope, which the
            // extension member menuItems needs in order to be called.
            items.run { menuItems() }
        }
    }
}
