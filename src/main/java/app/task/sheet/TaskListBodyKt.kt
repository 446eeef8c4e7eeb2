/*
 * Renders the task sheet for the current folder. On top is a selection bar. Below it is a
 * staggered grid of tasks, which a cursor row splits into two collapsible groups, followed by a
 * collapsible completed group. A floating add button shows normally, and a delete and move bar
 * shows while selecting. TaskListBody reads folders, limits and login or member flags from the
 * TaskViewModel. It hands them, with shared dialog, popup and folder-sheet states, to each
 * TaskItemCurrentRow, which wraps the TaskItemRow card in a long-press popup and a shake box.
 * Dragging reorders taskTypeList in place, using findTaskIndex to turn grid keys into list
 * positions. Moving selected tasks goes through moveToFolder, which asks for a folder, checks the
 * count limit and shows taskCountLimitTips when the limit is exceeded.
 */
package app.task.sheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.alarm.AppSettings
import app.check.rememberFileEntities
import app.list.base.CommonConfirmDialogState
import app.list.base.FileImageMiniRowLayout
import app.list.base.FilePreviewerState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import app.list.base.EditTabMenuItem
import app.list.base.SelectionBar
import app.list.base.ShakeBoxState
import app.list.base.showToast
import app.note.sheet.NoteAction
import app.resources.Res
import app.resources.icCommonRight
import app.resources.ic_memo_delete
import app.resources.ic_task_move
import app.resources.ic_task_priority
import app.theme.AppTheme
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import app.theme.LocalWindowSizeState
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.base.selectFolderActionSheet
import com.prileza.check.list.base.OnePixelLineWrap
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.base.SelectedCheckBox
import com.prileza.check.list.base.maxCountConfirmRequest
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.model.TaskListType
import com.prileza.check.list.domain.model.getIndexByTaskId
import com.prileza.check.list.domain.model.leftList
import com.prileza.check.list.domain.model.rightList
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.mainFabButton
import com.prileza.check.list.page.main.note.PopMenuColumn
import com.prileza.check.list.page.main.task.ValueBox as TaskListBodyResult
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyStaggeredGridState
import java.util.ArrayList

/**
 * Key of the entry this body writes into LocalPopupMapState. Each composition assigns the same
 * entry again rather than adding one, so the folder sheet, popup and confirm dialog are registered
 * once per key.
 */
private const val TASK_SHEET_BODY_KEY = "task_action_sheet_body"

/**
 * function TaskListBody
 *
 * @param state 待办项的选择状态
 * @param onAdd 添加事件
 * @param onEdit 编辑事件
 * @param onDetail 查看详情事件
 * @param onChecked 完成任务事件
 */
@Composable
fun TaskListBody(
    state: SelectableListState<TaskEntity>,
    onAdd: () -> Unit,
    onEdit: (TaskEntity) -> Unit,
    onDetail: (TaskEntity) -> Unit,
    onChecked: (TaskEntity) -> Unit
) {
    // 屏幕的尺寸状态
    val screenState = LocalWindowSizeState.current
    // The view model comes from Koin, so this body uses whatever instance Koin provides for the
    // current view-model scope. The folder list, limits, pin state and result state below all come
    // from it.
    val viewModel = koinViewModel<TaskViewModel>()
    // Scope tied to this composition. The delete and move actions from the bottom bar and the row
    // menus run in it, and they are cancelled when the body leaves composition.
    val coroutine = rememberCoroutineScope()
    // 当前文件夹的 id
    val currentFolderIdState = viewModel.currentFolderId
    // 任务的文件夹列表
    val taskFolderList = viewModel.taskFolderList
    // 可以移动到的目标文件夹
    val moveTargetFolderList by remember(currentFolderIdState.value, taskFolderList) {
        // Keyed on the folder id value and the folder list reference, so the derived list is
        // rebuilt when either changes. Inside, derivedStateOf also tracks any state read by
        // filterNonDefaultFolders.
        derivedStateOf {
            // The result leaves out default folders and the current folder. If the only folders
            // are a default one and the current one, the move sheet receives an empty list.
            filterNonDefaultFolders(viewModel, currentFolderIdState)
        }
    }
    // 切换文件夹时，退出选择
    LaunchedEffect(currentFolderIdState.value) {
        // Also runs on first composition, so the selection is cleared when the body enters and
        // again on every folder switch. Items selected in one folder never stay selected after
        // moving to another.
        state.exitSelection()
    }
    // 每个文件夹可添加的待办数量
    val maxTaskCount = viewModel.maxTaskCountFlow.collectAsState(AppSettings.Normal.todoLimit)
    // 是否是会员
    val isVip = viewModel.isVipFlow.collectAsState(false)
    // 是否登录
    val hasUserLogin = viewModel.hasUserLoginFlow.collectAsState(false)
    // 去开会员，跳付费页面
    val goVip = LocalGoVip.current
    // 去登录操作
    val goLogin = LocalLoginAction.current
    // 选取移动到的目标文件夹
    val selectFolderSheetState = remember {
        // Remembered for the body's lifetime. The bottom bar's move action and every row's menu
        // share this one sheet state.
        SelectFolderActionSheetState()
    }
    // 移动操作的确认栏
    val confirmState = remember {
        // A single confirm state is handed to the delete action, moveToFolder, taskCountLimitTips
        // and every row, and it is drawn once through the popup map below.
        CommonConfirmDialogState()
    }
    // 气泡的状态
    val popupState = remember { PopupState() }
    // This content is not laid out inside the Column below. It is stored in the shared popup map
    // and drawn wherever that map is rendered. The lambda reads maxTaskCount.value and
    // moveTargetFolderList when it runs, so it sees their latest values. The callback given to the
    // sheet creates a folder through TaskFourComposables.
    LocalPopupMapState.current.composables[TASK_SHEET_BODY_KEY] = {
        selectFolderActionSheet(
            maxTaskCount.value,
            viewModel.taskFolderList.size,
            moveTargetFolderList,
            selectFolderSheetState,
            confirmState,
        ) { folder ->
            TaskFourComposables.createFolder(viewModel, folder)
        }
        positionPopup(popupState)
        // 操作弹窗
        CommonConfirmDialog(confirmState)
    }
    // Three stacked parts. The top bar exists only while selecting. The list takes the remaining
    // height through weight(1f). The bottom bar also exists only while selecting.
    Column(modifier = Modifier.fillMaxSize()) {
        // 上半部分
        Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).animateContentSize()) {
            // The parent's animateContentSize makes the top bar grow in and shrink out, rather
            // than jumping, when selection starts or ends.
            if (state.selectionActive.value) {
                OnePixelLineWrap {
                    // 先预留系统状态栏空间
                    Spacer(modifier = Modifier.statusBarsPadding())
                    SelectionBar(state)
                }
            }
        }
        // 列表部分
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Every list below comes from currentFolder. When currentFolder is null, all lists are
            // empty and the cursor index is -1, so the grid shows only the pinned-section item and
            // the empty placeholder.
            val currentFolder = viewModel.currentFolder
            // 获取未完成的待办列表
            val taskList = currentFolder?.getTaskEntities() ?: emptyList()
            // 获取完整的任务类型列表，包含光标
            val taskTypeList = currentFolder?.taskTypeList ?: ArrayList()
            // 获取已完成的待办列表
            val checkedList = currentFolder?.taskCheckedList ?: emptyList()
            // 当前显示光标前面的所有数据，但不包含光标
            val preCursorList = taskTypeList.leftList()
            // 当前显示光标后面的所有数据，但不包含光标
            val followCursorList = taskTypeList.rightList()
            // 光标的位置
            val indexCursor = taskTypeList.indexOf(TaskListType.Cursor)
            // True only when nothing comes before the cursor. For example, [Cursor, Task a] gives
            // index 0 and true, while [Task a, Cursor] gives index 1 and false. A missing cursor
            // (-1) also gives false.
            val cursorAtTop = indexCursor == 0
            // 滚动布局的状态
            val lazyListState = rememberLazyStaggeredGridState()
            // 拖动排序的状态
            val reorderState = rememberReorderableLazyStaggeredGridState(lazyListState) { from, to ->
                val fromIndex = findTaskIndex("taskTitleRow", indexCursor, taskTypeList, from.key as String)
                // Both keys are resolved against the list before it changes. Because from.key and
                // to.key are cast to String, every reorderable item key must be a String: the task
                // ids and the cursor key.
                val toIndex = findTaskIndex("taskTitleRow", indexCursor, taskTypeList, to.key as String)
                // Mutates taskTypeList itself. For example, in [a, Cursor, b], dropping b onto the
                // title row gives fromIndex 2 and toIndex 1. removeAt leaves [a, Cursor], and
                // add(1, b) gives [a, b, Cursor], so b now sits before the cursor.
                taskTypeList.add(toIndex, taskTypeList.removeAt(fromIndex))
            }
            // The same state is passed to every row. A change to its value scrolls the grid here
            // and also restarts each row's shake check.
            val taskListResultState = viewModel.taskListResultState
            // Restarts whenever the result value changes. Only a Present result scrolls back to
            // the first item; any other value, including null, does nothing.
            LaunchedEffect(taskListResultState.value) {
                // 如果要求要滚动到第一行
                if (taskListResultState.value is TaskListBodyResult.Present) {
                    // Suspends until the scroll animation ends. A newer result value cancels it by
                    // restarting the effect.
                    lazyListState.animateScrollToItem(0)
                }
            }
            // 光标前的待办是否展开
            val preCursorExpand = remember { mutableStateOf(true) }
            // 光标后的待办是否展开
            val followCursorExpand = remember { mutableStateOf(true) }
            // 已完成是否展开
            val checkedExpand = remember { mutableStateOf(true) }
            // 根据布局给出列表
            BoxWithConstraints {
                // 宽屏时按 400dp 一列计算列数
                val spanCount = if (!screenState.isAtLeastPad) {
                    // Narrow screens always get one column. Wide screens get one column per full
                    // 400dp: 1000dp gives 2.5, which truncates to 2, and anything under 400dp is
                    // clamped to 1.
                    1
                } else {
                    (maxWidth / 400.dp).toInt().coerceAtLeast(1)
                }
                // Items are emitted in a fixed order: the pinned section, then the taskTypeList
                // entries with the cursor drawn as a title row, then the completed header and
                // rows, then the empty placeholder. Full-line items span every column, and task
                // rows take single cells.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(spanCount),
                    modifier = Modifier.fillMaxSize().clipToBounds(),
                    state = lazyListState,
                    contentPadding = PaddingValues(
                        start = AppTheme.spacing.large,
                        top = AppTheme.spacing.medium,
                        end = AppTheme.spacing.large,
                        bottom = 40.dp
                    ),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
                ) {
                    // The pinned section is always the first item, even when the folder is missing
                    // or the cursor is at the top. It receives the tasks before the cursor and
                    // their expand state.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        PinnedTasksSection(reorderState, cursorAtTop, preCursorList, preCursorExpand).PinnedContent(this)
                    }
                    // Walks the whole list, cursor included, so grid order follows taskTypeList
                    // exactly. After a drag changes the list, the next composition shows the new
                    // order.
                    taskTypeList.forEachIndexed { index, type ->
                        val isPreCursor = index < indexCursor
                        // With no cursor (indexCursor -1), no index counts as before it and every
                        // task counts as after it. In that case only followCursorExpand decides
                        // whether tasks show.
                        val isFollowCursor = index > indexCursor
                        if (type is TaskListType.Cursor) {
                            // This key must stay identical to the string given to findTaskIndex
                            // and ReorderableTaskItem. If they differ, dragging the title row is looked
                            // up as a task id instead of resolving to the cursor.
                            item(key = "taskTitleRow", span = StaggeredGridItemSpan.FullLine) {
                                // The title row is a ReorderableItem under the cursor key. A task
                                // dropped on it resolves through findTaskIndex to the cursor's
                                // index.
                                ReorderableTaskItem(
                                    reorderState,
                                    "taskTitleRow",
                                    followCursorList,
                                    followCursorExpand
                                ).ReorderableContent(this)
                            }
                        } else if (type is TaskListType.Task) {
                            val taskEntity = type.taskEntity
                            // 只展示展开区域中的待办
                            if (isPreCursor && preCursorExpand.value || isFollowCursor && followCursorExpand.value) {
                                // Tasks in a collapsed group are left out of the grid, so they
                                // cannot be dragged while hidden. Keying by task id keeps each
                                // row's remembered state attached to its task across reorders.
                                item(key = taskEntity.id, contentType = "item") {
                                    // isDragging from ReorderableItem becomes the card's shadow.
                                    // This item's scope is passed last and reaches the row content
                                    // as reorderScope.
                                    ReorderableItem(reorderState, key = taskEntity.id) { isDragging ->
                                        TaskItemCurrentRow(
                                            viewModel, state, popupState, coroutine, onEdit, selectFolderSheetState,
                                            maxTaskCount, hasUserLogin, isVip, confirmState, goVip, goLogin,
                                            taskListResultState, onDetail, onChecked, taskEntity, isDragging, this
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // 展示所有已完成的任务
                    if (checkedList.isNotEmpty()) {
                        // Completed tasks come after the whole taskTypeList and are not part of
                        // the drag list. The header appears only when at least one completed task
                        // exists.
                        item(key = "checkedTitleRow", span = StaggeredGridItemSpan.FullLine) {
                            // The header receives the completed list and its own expand state,
                            // which is separate from the two cursor groups.
                            CompletedCountHeader(checkedList, checkedExpand).CompletedHeader(this)
                        }
                        if (checkedExpand.value) {
                            checkedList.forEach { entity ->
                                item(key = entity.id, contentType = "checkedItem") {
                                    // Completed rows are plain items rather than ReorderableItem.
                                    // isDragging is fixed to false, and reorderScope keeps its
                                    // null default.
                                    TaskItemCurrentRow(
                                        viewModel, state, popupState, coroutine, onEdit, selectFolderSheetState,
                                        maxTaskCount, hasUserLogin, isVip, confirmState, goVip, goLogin,
                                        taskListResultState, onDetail, onChecked, entity, false
                                    )
                                }
                            }
                        }
                    }
                    // The placeholder depends only on unfinished tasks, so it can appear below a
                    // non-empty completed group.
                    if (taskList.isEmpty()) {
                        item(
                            key = "empty",
                            contentType = "empty",
                            span = StaggeredGridItemSpan.FullLine,
                        ) {
                            TaskFourComposables.emptyItemContent()
                        }
                    }
                }
            }
            // The add button slides off to the right while selecting and slides back when
            // selection ends. Each slide offset is the content's full width.
            androidx.compose.animation.AnimatedVisibility(
                visible = !state.selectionActive.value,
                modifier = Modifier.fillMaxSize(),
                enter = slideIn { size ->
                    IntOffset(size.width, 0)
                },
                exit = slideOut { size ->
                    IntOffset(size.width, 0)
                },
            ) {
                // Extra padding plus navigationBarsPadding keeps the button in the bottom-end
                // corner clear of the system navigation bar.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.spacing.large)
                        .navigationBarsPadding(),
                    contentAlignment = Alignment.BottomEnd,
                ) {
                    // 浮动按钮
                    mainFabButton(onClick = onAdd)
                }
            }
        }
        // 底部的操作栏
        Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
            // The bottom bar exists only while selecting, mirroring the top bar, and
            // animateContentSize animates its appearance.
            if (state.selectionActive.value) {
                OnePixelLineWrap(false) {
                    // Both enable flags are the same test, so delete and move turn on together as
                    // soon as one item is selected.
                    TaskEditorBar(
                        !state.selectedItems.isEmpty(),
                        !state.selectedItems.isEmpty(),
                        {
                            // Delete runs in the composition's scope with the shared confirm
                            // state, the selection and the view model.
                            coroutine.launch {
                                TaskFourComposables.deleteSelectedTasks(confirmState, state, viewModel)
                            }
                        },
                        {
                            coroutine.launch {
                                // moveToFolder is a suspend function, hence the launch. The
                                // current selection is passed as the list of tasks to move.
                                moveToFolder(
                                    selectFolderSheetState,
                                    viewModel,
                                    state,
                                    maxTaskCount,
                                    hasUserLogin,
                                    isVip,
                                    confirmState,
                                    goVip,
                                    goLogin,
                                    state.selectedItems,
                                )
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * function TaskItemCurrentRow
 *
 * 带有长按气泡与抖动效果的待办行
 */
@Composable
fun TaskItemCurrentRow(
    viewModel: TaskViewModel,
    state: SelectableListState<TaskEntity>,
    popupState: PopupState,
    coroutine: CoroutineScope,
    onEdit: (TaskEntity) -> Unit,
    selectFolderSheetState: SelectFolderActionSheetState,
    maxTaskCount: State<Int>,
    hasUserLogin: State<Boolean>,
    isVip: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    goVip: () -> Unit,
    goLogin: () -> Unit,
    taskListResultState: MutableState<TaskListBodyResult<TaskEntity>?>,
    onDetail: (TaskEntity) -> Unit,
    onChecked: (TaskEntity) -> Unit,
    item: TaskEntity,
    isDragging: Boolean,
    reorderScope: ReorderableCollectionItemScope? = null,
) {
    // Read on each recomposition of the row and handed to the menu content, so the menu matches
    // the current pin state.
    val isPinned = viewModel.isTaskPinned(item.id)
    // contains relies on TaskEntity's equals to match this item against the selection.
    val isSelected = state.selectedItems.contains(item)
    // 气泡定位的状态
    val positionSourceState = remember {
        // Remembered per row, so each row keeps its own anchor into the shared popupState,
        // centered on the row.
        PositionSourceState(popupState, PopupAlign.Center)
    }
    // 选择状态下不弹出气泡
    val popupEnabled = !state.selectionActive.value
    // Disabled while selecting, so a long press does not open the menu during selection. The first
    // lambda builds the menu, and the trailing lambda receives expanded and draws the row.
    positionSource(
        popupEnabled,
        positionSourceState,
        {
            PopMenuColumn(
                TaskItemMenuContent(
                    coroutine, positionSourceState, onEdit, item, isPinned, viewModel, selectFolderSheetState,
                    state, maxTaskCount, hasUserLogin, isVip, confirmState, goVip, goLogin
                )
            )
        },
    ) { expanded ->
        val shakeBoxState = remember { ShakeBoxState() }
        // Every row restarts this effect whenever the shared result changes. shakeWhenTargeted
        // receives this row's item and its own shake state, so each row is checked separately.
        LaunchedEffect(taskListResultState.value) {
            TaskFourComposables.shakeWhenTargeted(taskListResultState, item, shakeBoxState)
        }
        // Wraps the row content so shakeBoxState can animate it. expanded, selection, drag and
        // reorderScope all pass into the row content.
        ShakeBox(shakeBoxState) {
            TaskItemCurrentRowLambda(
                state, expanded, viewModel, item, isSelected, isDragging, onDetail, onChecked,
                coroutine, positionSourceState, onEdit, reorderScope
            ).RowContent()
        }
    }
}

/**
 * A centered title on a rounded surface card. The padding before clip keeps the extraLarge gap
 * outside the card, and the padding after background sits inside it.
 */
@Composable
fun TaskPlaceHereItem(title: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.spacing.extraLarge)
            .clip(AppTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.surface)
            .padding(vertical = AppTheme.spacing.large),
        contentAlignment = Alignment.Center
    ) {
        Text(title)
    }
}

/**
 * 根据条目的 key 获取在任务类型列表中的位置，光标行返回光标的位置
 */
fun findTaskIndex(cursorKey: String, indexCursor: Int, taskTypeList: List<TaskListType>, key: String) =
    if (key != cursorKey) taskTypeList.getIndexByTaskId(key) else indexCursor

/**
 * 除默认文件夹与当前文件夹以外的文件夹
 */
fun filterNonDefaultFolders(
    viewModel: TaskViewModel,
    currentFolderIdState: State<String>
): List<TaskFolderModel> {
    // Builds a new filtered list. Reading currentFolderIdState.value here lets an enclosing
    // derivedStateOf update when the folder id changes.
    return viewModel.taskFolderList
        .filter { !it.isDefaultFolder() }
        .filter { folder ->
            currentFolderIdState.value != folder.id
        }
}

/**
 * Picks a target folder, checks the count limit, moves the tasks, then clears the selection.
 * Returning at either check leaves the selection and the tasks as they were.
 */
suspend fun moveToFolder(
    selectFolderSheetState: SelectFolderActionSheetState,
    viewModel: TaskViewModel,
    state: SelectableListState<TaskEntity>,
    maxTaskCount: State<Int>,
    hasUserLogin: State<Boolean>,
    isVip: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    goVip: () -> Unit,
    goLogin: () -> Unit,
    list: List<TaskEntity>,
) {
    // A null result from the sheet ends the move with nothing changed.
    val folder = selectFolderSheetState.getFolder() ?: return
    // The limit is checked for the whole list at once, so either all the given tasks move or none
    // do.
    if (!viewModel.canMoveToFolder(folder, list)) {
        // 目标文件夹的待办数量超出限制
        taskCountLimitTips(maxTaskCount.value, hasUserLogin.value, isVip.value, confirmState, goVip, goLogin)
        return
    }
    // The move happens before the toast and exitSelection, which therefore only run after it
    // returns.
    viewModel.moveTasksToFolder(folder as TaskFolderModel, list)
    // The toast count is list.size, so moving three selected tasks reports 3.
    showToast("\uD83D\uDC4C ${list.size}个待办项移动成功~")
    // Leaving selection last hides the bottom bar and brings the add button back.
    state.exitSelection()
}

/** The tips of a folder that holds [count] tasks, as many as it may: sign in, become a member, or the plain limit. */
suspend fun taskCountLimitTips(
    count: Int,
    hasUserLogin: Boolean,
    isVip: Boolean,
    confirmState: CommonConfirmDialogState,
    goVip: () -> Unit,
    goLogin: () -> Unit,
) {
    // All three messages are built with count filled in. Which one appears depends on hasUserLogin
    // and isVip inside maxCountConfirmRequest, which also receives the confirm state and both
    // navigation actions.
    maxCountConfirmRequest(
        hasUserLogin,
        isVip,
        "\uD83E\uDD14 未登录每个文件夹仅支持添加${count}个待办项～",
        "\uD83D\uDE11 非会员每个文件夹仅支持添加${count}个待办项～",
        "\uD83D\uDE27 每个文件夹仅支持添加${count}个待办项～",
        confirmState,
        goVip,
        goLogin,
    )
}

/**
 * function 可展开区域的标题
 */
@Composable
fun RowExpendTitleItem(
    title: String,
    extend: Boolean,
    onExpend: (Boolean) -> Unit,
) {
    // The spacers above and below sit inside the animated column, so any change in the title's
    // height animates smoothly.
    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
        Spacer(Modifier.height(AppTheme.spacing.extraLarge))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(AppTheme.shapes.medium)
                .clickable {
                    // Reports the flipped value and keeps no state of its own. The caller must
                    // pass the new value back through extend for the arrow to turn.
                    onExpend(!extend)
                }
                .padding(horizontal = AppTheme.spacing.medium, vertical = AppTheme.spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // tnum requests tabular digits, so numbers in the title keep a fixed width as they
            // change.
            Text(
                text = title,
                fontSize = AppTheme.fontSizes.medium,
                style = LocalTextStyle.current.copy(
                    fontFeatureSettings = "tnum",
                )
            )
            Spacer(modifier = Modifier.weight(1f))
            // The arrow rests at 0 degrees when collapsed and animates to 90 when expanded.
            val rotationState = animateFloatAsState(if (extend) 90f else 0f)
            Icon(
                painter = painterResource(Res.drawable.icCommonRight),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .graphicsLayer {
                        // Rotation is set in the graphics layer, so the animation redraws without
                        // re-measuring the icon.
                        rotationZ = rotationState.value
                    },
                tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
            )
        }
        Spacer(Modifier.height(AppTheme.spacing.medium))
    }
}

/**
 * function 底栏，包含删除、移动
 */
@Composable
fun TaskEditorBar(
    isDeletable: Boolean,
    isMovable: Boolean,
    onDelete: () -> Unit,
    onMove: () -> Unit,
) {
    // SpaceAround gives the delete and move items equal space. navigationBarsPadding keeps them
    // above the system bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .navigationBarsPadding()
            .padding(horizontal = AppTheme.spacing.extraLarge, vertical = AppTheme.spacing.medium),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 删除按钮
        EditTabMenuItem(
            isDeletable,
            Res.drawable.ic_memo_delete,
            NoteAction.Trashed.title,
            MaterialTheme.colorScheme.error.copy(alpha = .8f),
            onDelete
        )
        // 移动按钮
        EditTabMenuItem(
            isMovable,
            Res.drawable.ic_task_move,
            "移动",
            MaterialTheme.colorScheme.onSurface.copy(alpha = .8f),
            onMove
        )
    }
}

/**
 * function 单个待办项
 *
 * @param item 任务的实体
 * @param selecting 是否处于选择条目的状态
 * @param isSelected 当前项正处于选中的状态
 * @param justDrag 当前正在拖动此项
 * @param checkable 已完成时是否降低透明度
 * @param previewEnabled 文件预览栏的开关
 * @param previewerState 图片查看器的状态
 * @param onDetail 查看详情
 * @param onChecked 切换完成状态
 * @param onSelected 切换选择状态
 * @param onLongClick 进入选择状态
 * @param onEdit 双击编辑
 * @param content 右侧附加的内容
 */
@Composable
fun TaskItemRow(
    item: TaskEntity,
    selecting: Boolean,
    isSelected: Boolean,
    justDrag: Boolean,
    checkable: Boolean = true,
    previewEnabled: Boolean,
    previewerState: FilePreviewerState,
    onDetail: () -> Unit,
    onChecked: () -> Unit,
    onSelected: () -> Unit,
    onLongClick: () -> Unit,
    onEdit: () -> Unit,
    content: @Composable (() -> Unit)? = null
) {
    val density = LocalDensity.current
    // 当前项更新的 key
    val updateTime = item.updateTimeState.value
    // Keyed on updateTime, so the same item is kept until updateTimeState changes. Reading that
    // state here makes the card recompose whenever the task is updated.
    val currentTaskEntity = remember(updateTime) { item }
    // 当前项完成状态
    val checkedState = currentTaskEntity.checkedState.value
    // 透明度动效
    val taskAlpha = animateFloatAsState(if (checkedState && !selecting && checkable) 0.4f else 1f)
    // 投影阴影高度
    val shadowElevation = animateDpAsState(if (justDrag) 12.dp else 0.dp)
    // 选中时的边框宽度
    val borderWidth = animateDpAsState(if (isSelected) 1.2.dp else 0.dp)
    // 选中时的边框颜色
    val borderColor = animateColorAsState(
        if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent
    )
    // Order matters. Alpha applies to the whole card, the shadow is drawn outside the rounded
    // clip, and the background and border sit inside the same shape.
    val cardModifier = Modifier
        .fillMaxWidth()
        .graphicsLayer {
            // Alpha is set in the graphics layer, so fading redraws without a new layout. A
            // completed task fades to 0.4 only when it is checkable and not in selection mode.
            alpha = taskAlpha.value
        }
        .shadow(shadowElevation.value, AppTheme.shapes.medium)
        .clip(AppTheme.shapes.medium)
        .background(MaterialTheme.colorScheme.surface)
        .border(borderWidth.value, borderColor.value, AppTheme.shapes.medium)
    Column(
        modifier = if (selecting) {
            // While selecting, every tap only toggles selection, and long press and double tap are
            // off.
            cardModifier.combinedClickable(
                onClick = { onSelected() }
            )
        } else {
            // Outside selection, a tap opens details, a double tap edits and a long press calls
            // onLongClick. Because a double-tap handler is set, a single tap waits for the
            // double-tap timeout before firing.
            cardModifier.combinedClickable(
                onLongClick = { onLongClick() },
                onDoubleClick = { onEdit() },
                onClick = { onDetail() },
            )
        }
    ) {
        // 内容区域
        Row(
            modifier = Modifier.padding(
                start = AppTheme.spacing.medium,
                top = AppTheme.spacing.large * 1.2f,
                end = AppTheme.spacing.small,
            )
        ) {
            // 完成状态的勾选框
            Box(
                modifier = Modifier
                    .padding(end = AppTheme.spacing.medium)
                    .clip(CircleShape)
                    .clickable(enabled = !selecting) {
                        // Disabled while selecting, so taps on the circle fall through to the
                        // card's selection click.
                        onChecked()
                    }
                    .padding(AppTheme.spacing.small)
            ) {
                // The checkbox and the line-through read checkedBool, while the alpha and text
                // color read checkedState.value. All of these come from currentTaskEntity.
                SelectedCheckBox(currentTaskEntity.checkedBool, checkedColor = MaterialTheme.colorScheme.primary)
            }
            Column(modifier = Modifier.weight(1f).padding(top = AppTheme.spacing.extraSmall)) {
                // Completed tasks draw their text in the primary color; others use the surrounding
                // content color.
                val textColor = if (checkedState) {
                    MaterialTheme.colorScheme.primary
                } else {
                    LocalContentColor.current
                }
                // 内容文字
                Text(
                    text = currentTaskEntity.content ?: "内容丢失",
                    color = textColor,
                    textDecoration = if (currentTaskEntity.checkedBool) TextDecoration.LineThrough else null,
                )
                // 时间文本
                val timeLabel = currentTaskEntity.timeLabel
                // The time line and its spacer appear only when the task has a time label.
                if (timeLabel != null) {
                    Spacer(modifier = Modifier.height(AppTheme.spacing.extraSmall))
                    Text(
                        text = timeLabel,
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                        fontSize = AppTheme.fontSizes.small,
                    )
                }
            }
            Spacer(modifier = Modifier.width(AppTheme.spacing.medium))
            // The priority icon is tinted by the task's priority color. After it comes either the
            // caller's content or a spacer of medium width.
            Row(modifier = Modifier.padding(top = AppTheme.spacing.small)) {
                Row(
                    modifier = Modifier.animateContentSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 优先级图标
                    Icon(
                        painter = painterResource(Res.drawable.ic_task_priority),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = currentTaskEntity.priority.color,
                    )
                }
                // Without content, a medium spacer keeps the same gap at the end of the row.
                if (content != null) {
                    content()
                } else {
                    Spacer(modifier = Modifier.width(AppTheme.spacing.medium))
                }
            }
        }
        // 文件区域
        val files = rememberFileEntities(currentTaskEntity.files)
        // The file strip and its spacer appear only when rememberFileEntities returns at least one
        // file.
        if (files.isNotEmpty()) {
            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
            Box(modifier = Modifier.fillMaxWidth()) {
                // The strip receives the previewer state and the enable flag. Its 44dp start
                // padding offsets the thumbnails from the card's left edge.
                FileImageMiniRowLayout(
                    previewEnabled,
                    previewerState,
                    files,
                    PaddingValues(start = 44.dp, end = AppTheme.spacing.large),
                )
                // matchParentSize overlays the strip without changing its size. The fade covers
                // the rightmost 14 percent of the width and goes from clear to the surface color.
                Box(modifier = Modifier.matchParentSize()) {
                    // 右侧的渐变遮罩
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.14f)
                            .fillMaxHeight()
                            .background(
                                Brush.horizontalGradient(
                                    listOf(Color.Transparent, MaterialTheme.colorScheme.surface)
                                )
                            )
                            .align(Alignment.CenterEnd)
                    )
                }
            }
        }
        // Bottom padding for every card, with or without files.
        Spacer(modifier = Modifier.height(AppTheme.spacing.large))
    }
}
