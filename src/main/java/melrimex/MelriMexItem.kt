/*
 * Draws one task as a row in a lazy list and attaches a popup menu to it. RenderItem builds the
 * row modifier and a remembered PositionSourceState bound to the shared PopupState, then passes
 * TaskRow as the row content and TaskMenu as the menu content to positionSource. TaskMenu wraps
 * TaskMenuColumn, whose Select action emits on the position source and then adds the entity to the
 * selection. The inner classes read the outer constructor values, so every row built from the same
 * page shares its selection, popup, file and detail state.
 */
package melrimex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.list.base.FileListState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.note.sheet.NoteAction
import app.task.sheet.TaskDetailState
import app.task.sheet.taskItemRow
import app.theme.Layout
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.note.PopMenuItem as NoteActionMenuItem
import com.prileza.check.list.page.main.note.PopMenuColumn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MelriMexItem(
    private val selectedState: SelectableListState<TaskEntity>,
    private val popupState: PopupState,
    private val scope: CoroutineScope,
    private val entity: TaskEntity,
    private val fileState: FileListState,
    private val detailState: TaskDetailState,
) {

    @Composable
    fun RenderItem(itemScope: LazyItemScope) {
        // animateItem is a LazyItemScope member, so the modifier chain is built with(itemScope);
        // it animates the row's placement when list items move.
        val rowModifier = with(itemScope) {
            Modifier
                .fillMaxWidth()
                .padding(bottom = Layout.padding.vertical)
                .animateItem()
        }
        Box(modifier = rowModifier) {
            // Remembered per row so recompositions reuse one PositionSourceState for this row's
            // popup instead of creating a new one each time.
            val positionSourceState = remember {
                PositionSourceState(
                    popupState = popupState,
                    align = PopupAlign.Center,
                )
            }
            // enabled is false while selection mode is active, so the popup menu cannot be used
            // while a selection is in progress.
            positionSource(
                enabled = !selectedState.selectionActive.value,
                state = positionSourceState,
                menuContent = { TaskMenu(positionSourceState).RenderMenu() }
            ) { expanding ->
                TaskRow(expanding).RenderTaskRow()
            }
        }
    }

    /**
     * Row content for positionSource; expanding is the flag positionSource passes in, and while it
     * is true cardActionEnable is turned off.
     */
    inner class TaskRow(private val expanding: Boolean) {

        @Composable
        fun RenderTaskRow() {
            // selected is read at composition, so toggleSelected picks deselect or select from the
            // value at the last recomposition; the contains check relies on TaskEntity equality.
            val selected = selectedState.selectedItems.contains(entity)
            // Any active selection makes every row draw a selection border, whether or not that
            // row is selected.
            val shrink = selectedState.selectionActive.value
            // A click on the description opens the shared detail sheet for this entity.
            // enterSelection selects the entity only when no selection is active yet; once
            // selection mode is on, toggleSelected handles later changes. Long-click and edit do
            // nothing here.
            taskItemRow(
                entity = entity,
                selectionBorder = shrink,
                selected = selected,
                previewCheckOpen = false,
                interactionEnable = false,
                cardActionEnable = !expanding,
                fileState = fileState,
                onClickDescription = {
                    detailState.showTask(entity)
                },
                onLongClickDescription = {},
                toggleSelected = {
                    if (selected) selectedState.deselect(entity)
                    else selectedState.select(entity)
                },
                enterSelection = {
                    if (!selectedState.selectionActive.value)
                        selectedState.select(entity)
                },
                onClickEdit = {},
            )
        }
    }

    inner class TaskMenu(private val positionSourceState: PositionSourceState) {

        @Composable
        fun RenderMenu() {
            PopMenuColumn {
                TaskMenuColumn(positionSourceState).RenderMenuColumn(this)
            }
        }

    }

    inner class TaskMenuColumn(
        private val positionSourceState: PositionSourceState,
    ) {
        @Composable
        fun RenderMenuColumn(colScope: ColumnScope) {
            NoteActionMenuItem(NoteAction.Select) {
                // The job runs in the page's coroutine scope; emit finishes before select, so the
                // position source is signalled first and the entity joins the selection
                // afterwards.
                scope.launch {
                    positionSourceState.emit(true)
                    selectedState.select(entity)
                }
            }
        }
    }

}
