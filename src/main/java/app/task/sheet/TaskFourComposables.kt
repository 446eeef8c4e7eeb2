package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import app.list.base.ShakeBoxState
import app.list.base.FilePreviewerState
import app.note.sheet.NoteAction
import app.resources.Res
import app.resources.icHomeHandle
import com.prileza.check.list.base.ListEmptyView
import com.prileza.check.list.domain.model.TaskListType
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.note.NoteActionButton
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.main.task.ValueBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableLazyStaggeredGridState

/** 任务页使用的可组合 lambda */
object TaskFourComposables {
    /**
     * Kept as vals in an object, so every caller reuses one lambda instance.
     */
    val itemLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        with(ItemContent) { composeItem() }
    }

    val placeholderLambda: @Composable () -> Unit = {
        PlaceholderContent.composePlaceholder()
    }

    /** The folder sheet's last row: a new task folder of that name. */
    suspend fun createFolder(viewModel: TaskViewModel, name: String) {
        viewModel.createFolder(name)
    }

    /** The cursor's row: the title of the tasks that follow it, or the place to unpin one. */
    @Composable
    fun cursorTitleRow(
        reorderState: ReorderableLazyStaggeredGridState,
        key: String,
        tasks: List<TaskListType>,
        expand: MutableState<Boolean>,
    ) {
        when {
            tasks.isNotEmpty() -> RowExpendTitleItem("📋 待办项×${tasks.size}", expand.value) { expand.value = it }
            reorderState.isAnyItemDragging -> TaskPlaceHereItem("拖到这里取消置顶")
        }
    }

    @Composable
    fun emptyItemContent() {
        Box(Modifier.fillMaxWidth().padding(top = 80.dp), contentAlignment = Alignment.Center) {
            ListEmptyView()
        }
    }

    /** The long-press menu of a task row: edit, pin, move to a folder, select, to the bin. */
    @Composable
    fun taskItemPopupMenu(
        scope: CoroutineScope,
        popupState: PositionSourceState,
        onEdit: (TaskEntity) -> Unit,
        entity: TaskEntity,
        pinned: Boolean,
        viewModel: TaskViewModel,
        folderSheetState: SelectFolderActionSheetState,
        selectableState: SelectableListState<TaskEntity>,
        maxTaskCount: State<Int>,
        hasUserLogin: State<Boolean>,
        isVip: State<Boolean>,
        confirmState: CommonConfirmDialogState,
        goVip: () -> Unit,
        goLogin: () -> Unit,
    ) {
        NoteActionButton(NoteAction.Edit) {
            scope.launch {
                popupState.emit(true)
                onEdit(entity)
            }
        }
        // Checked tasks cannot be pinned or unpinned.
        if (!entity.checkedBool) {
            NoteActionButton(if (pinned) NoteAction.UnPing else NoteAction.Ping) {
                scope.launch {
                    popupState.emit(true)
                    viewModel.toggleTaskPinned(entity.id)
                }
            }
        }
        NoteActionButton(NoteAction.Move) {
            scope.launch {
                popupState.emit(true)
                folderSheetState.show()
                moveToFolder(
                    folderSheetState, viewModel, selectableState, maxTaskCount, hasUserLogin, isVip,
                    confirmState, goVip, goLogin, listOf(entity),
                )
            }
        }
        NoteActionButton(NoteAction.Select) {
            scope.launch {
                popupState.emit(true)
                selectableState.select(entity)
            }
        }
        NoteActionButton(NoteAction.Trashed) {
            scope.launch {
                popupState.emit(true)
                val isOK = confirmState.requestResult(
                    message = "\uD83D\uDCA5 确认将这个待办项移入回收站吗？", confirmText = "确认"
                )
                if (isOK) viewModel.moveTasksToTrash(listOf(entity))
            }
        }
    }

    /** The row that the created or located task is shakes once, then the mark is cleared. */
    suspend fun shakeWhenTargeted(
        state: MutableState<ValueBox<TaskEntity>?>,
        entity: TaskEntity,
        shakeBoxState: ShakeBoxState,
    ) = FlashItemReset(state, entity, shakeBoxState)

    /**
     * A task's row: a tap shows its detail, a double tap edits it, a long press opens its menu;
     * while selecting, a tap selects it. A row that can be dragged has a handle.
     */
    @Composable
    fun taskItemContent(
        state: SelectableListState<TaskEntity>,
        expanded: Boolean,
        viewModel: TaskViewModel,
        item: TaskEntity,
        isSelected: Boolean,
        isDragging: Boolean,
        onDetail: (TaskEntity) -> Unit,
        onChecked: (TaskEntity) -> Unit,
        scope: CoroutineScope,
        positionSourceState: PositionSourceState,
        onEdit: (TaskEntity) -> Unit,
        reorderScope: ReorderableCollectionItemScope?,
    ) {
        val previewerState = remember { FilePreviewerState() }
        TaskItemRow(
            item = item,
            selecting = state.selectionActive.value,
            isSelected = isSelected,
            justDrag = isDragging,
            previewEnabled = !expanded,
            previewerState = previewerState,
            onDetail = { onDetail(item) },
            onChecked = { onChecked(item) },
            onSelected = {
                if (isSelected) state.deselect(item) else state.select(item)
            },
            onLongClick = { scope.launch { positionSourceState.show() } },
            onEdit = { onEdit(item) },
            content = if (reorderScope == null) null else {
                {
                    // Dropped rows keep their new order in the folder.
                    val handle = with(reorderScope) {
                        Modifier.draggableHandle(onDragStopped = { scope.launch { viewModel.saveTaskOrder() } })
                    }
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(Res.drawable.icHomeHandle),
                        contentDescription = "拖动排序",
                        modifier = handle.size(20.dp),
                        tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                    )
                }
            },
        )
    }

    suspend fun deleteSelectedTasks(
        confirmState: CommonConfirmDialogState,
        state: SelectableListState<TaskEntity>,
        viewModel: TaskViewModel,
    ) = trashSelectedTasks(confirmState, state, viewModel, state)
}
