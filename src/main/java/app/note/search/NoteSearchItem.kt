/*
 * Draws one note row in a lazy search-result list: an animated, padded column that wraps the note
 * body in a position-source popup menu. The shared selection state decides whether the popup is
 * enabled and whether the row is drawn as selected, and a click toggles this note in that
 * selection. Double-click and long-click first clear focus; a folded note is unfolded, otherwise
 * the popup menu is shown in a coroutine on the given scope. Tag taps write a "#"-prefixed tag
 * into the shared search text field, and background clicks go to selectFolderAndNotify with the
 * view model and search callback.
 */
package app.note.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.input.TextFieldValue
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.main.note.NoteBody
import com.prileza.check.list.page.note.NoteSearchViewModel
import app.list.base.CommonConfirmDialogState
import app.list.base.FileListState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.cancelVibration
import app.theme.Layout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Declared on LazyItemScope because animateItem is only available there; boundsState is not read
 * here, only later through the changeBounds lambda.
 */
@Composable
fun LazyItemScope.SearchResultItem(
    selectionState: SelectableListState<NoteEntity>,
    popupState: PopupState,
    scope: CoroutineScope,
    entity: NoteEntity,
    model: NoteSearchViewModel,
    onSearch: (String, Boolean) -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    confirmDialogState: CommonConfirmDialogState,
    state: MutableState<TextFieldValue>,
    fileState: FileListState,
    manager: FocusManager,
    boundsState: MutableState<Rect>,
) {
    Column(
        modifier = Modifier
            .animateItem()
            .padding(horizontal = Layout.dimen.padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Made once per item and kept across recompositions, so the menu content and the
        // double-click and long-click handlers all use the same instance that show() is called on.
        val positionSourceState = remember {
            PositionSourceState(popupState, PopupAlign.Center)
        }
        // Enabled is false while selection mode is active. Selection is checked by id, not by
        // reference, so a new entity object with the same id still shows as selected.
        positionSource(
            enabled = !selectionState.selectionActive.value,
            state = positionSourceState,
            menuContent = {
                PopMenuSection(
                    scope = scope,
                    note = entity,
                    popupState = positionSourceState,
                    viewModel = model,
                    onEdit = onSearch,
                    selectState = selectionState,
                    onMoveFrom = onEdit,
                    onMoveTo = onDelete,
                    trashConfirm = confirmDialogState,
                    searchText = state,
                ).popMenuBody()
            },
            sourceContent = { leave ->
                val fold = entity.foldState
                val selected = selectionState.selectedItems.any { it.id == entity.id }
                val selectionActive = selectionState.selectionActive.value
                NoteBody(
                    // 检查列表的激活状态
                    isSelectionActive = selectionActive,
                    // 检查笔记的选中状态
                    selected = selected,
                    item = entity,
                    leave = !leave,
                    fileState = fileState,
                    onSearchWord = {
                        // 搜索标签内容
                        setSearchTagText(state, "#${it}")
                    },
                    onClick = {
                        // 点击事件
                        if (selected) selectionState.deselect(entity) else selectionState.select(entity)
                    },
                    onDoubleClick = {
                        // 双击事件
                        cancelVibration()
                        manager.clearFocus()
                        if (fold.value) {
                            // Unfolding uses up the whole gesture, so a folded note needs a second
                            // double-click to open the menu.
                            fold.value = false
                        } else scope.launch {
                            // 显示菜单
                            positionSourceState.show()
                        }
                    },
                    onLongClick = {
                        // 长按事件
                        manager.clearFocus()
                        if (fold.value) {
                            // Same as the double-click path, except cancelVibration is not called
                            // here.
                            fold.value = false
                        } else scope.launch {
                            // 显示菜单
                            positionSourceState.show()
                        }
                    },
                    onBackgroundClick = {
                        // 点击事件
                        selectFolderAndNotify(model, onSearch, entity.id, it)
                    },
                    changeBounds = {
                        boundsState.value
                    },
                )
            },
        )
        // Adds a gap under each row the same size as the horizontal padding, so rows stay spaced
        // evenly.
        Spacer(modifier = Modifier.height(Layout.dimen.padding))
    }
}
