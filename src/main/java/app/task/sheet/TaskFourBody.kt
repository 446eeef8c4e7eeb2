/*
 * Lays out four task groups as a two-by-two board, one for each of the first four
 * TaskEntity.Priority entries, and lets the user long-press a task and drop it on another group.
 * TaskFourBody creates one TaskCardState and hands it to every group and every task item. While a
 * drag runs, TaskFourMovableItem writes the root-space pointer position and the drag flag into
 * that state, and draws a floating copy through the popup map. Each TaskFourItem hit-tests that
 * position against its own bounds with isOverLayout and claims the shared hovered priority. On
 * release the item reports the hovered priority and clears the shared state.
 */
package app.task.sheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

import app.check.rememberFileEntities
import app.list.base.cancelVibration
import app.list.base.showToast
import app.resources.Res
import app.resources.icHomeAdd
import org.jetbrains.compose.resources.painterResource
import app.theme.Layout
import app.theme.LocalWindowSizeState

import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.SelectedCheckBox
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel

/**
 * ## [isOverLayout] 判断当前拖拽点是否落在指定布局范围内
 */
fun isOverLayout(
    movableState: TaskCardState,
    layoutState: MutableState<LayoutCoordinates?>,
): Boolean {
    // 只有处于拖拽状态时才进行判定
    if (!movableState.menuVisible.value) return false
    // 确保该分组的布局坐标已成功获取
    if (layoutState.value == null) return false
    // 获取拖拽点当前在 Root 中的坐标
    val item = movableState.offset.value
    // 获取当前分组在窗口中的布局坐标信息
    val layout = layoutState.value!!
    // 将布局的左上角原点（0,0）转换为相对于 Root 窗口的绝对坐标
    val layoutOffset = layout.localToRoot(Offset.Zero)
    // 获取布局的像素尺寸（宽、高）
    val layoutSize = layout.size
    // 计算布局实际占据的矩形框边界
    val layoutLeft = layoutOffset.x
    val layoutTop = layoutOffset.y
    // The rectangle is in root pixels, the same space the drag point is written in by onDrag, and
    // points exactly on an edge count as inside. Example: a group at root (16, 200) sized 300x400
    // spans x 16..316 and y 200..600. A drag point at (120, 560) is over it, while (330, 560)
    // fails the horizontal check.
    val layoutRight = layoutLeft + layoutSize.width
    val layoutBottom = layoutTop + layoutSize.height
    // 进行水平方向判定：拖拽点 X 坐标必须在布局范围内
    if (item.x < layoutLeft || item.x > layoutRight) return false
    // 进行垂直方向判定：拖拽点 Y 坐标必须在布局范围内
    if (item.y < layoutTop || item.y > layoutBottom) return false
    // 判定都通过，说明拖拽点正处于该分组的布局上方
    return true
}

/**
 * ## [TaskFourBody] 任务看板的主页面容器
 * @param onAdd 点击分组标题旁的加号，开启新增任务的回调
 * @param onPriority 拖拽卡片松手后，以新的重要程度回调
 * @param onEdit 双击卡片，进入任务编辑
 * @param onDetail 点击卡片，查看任务详情
 * @param onChecked 点击卡片左侧圆圈，切换任务勾选状态
 */
@Composable
fun TaskFourBody(
    // 事件层：新增任务回调
    onAdd: (TaskEntity.Priority) -> Unit,
    // 事件层：重要程度变更回调
    onPriority: (TaskEntity, TaskEntity.Priority) -> Unit,
    // 事件层：编辑任务
    onEdit: (TaskEntity) -> Unit,
    // 事件层：查看任务详情
    onDetail: (TaskEntity) -> Unit,
    // 事件层：修改任务完成状态
    onChecked: (TaskEntity) -> Unit,
) {
    // 视图模型：用于获取优先级分组与任务列表
    val taskViewModel = koinViewModel<TaskViewModel>()
    // One state object is shared by all four groups and all their items, so a drag started in any
    // group can be detected by every other group; remember keeps it across recompositions.
    val movableState = remember { TaskCardState() }
    // 使用自定义网格布局（LimitVerticalGrid）一次性展示所有优先级分组
    LimitVerticalGrid(2, 2) { index ->
        // 根据索引获取当前的优先级枚举
        val priority = TaskEntity.Priority.entries[index]
        // 从视图模型中获取该优先级下的所有任务实体列表
        val taskList = taskViewModel.taskFolderModel?.taskFourMap?.get(priority) ?: emptyList()
        // 渲染单个优先级卡片项：包含标题栏和任务内容
        TaskFourItem(
            movableState = movableState,
            priority = priority,
            list = taskList,
            onAdd = { onAdd(priority) },
            onEdit = onEdit,
            onDetail = onDetail,
            onPriority = onPriority,
            onChecked = onChecked,
        )
    }
}

// 按行列等分排布格子，格子索引按行依次递增
@Composable
fun LimitVerticalGrid(
    verticalCount: Int,
    horizontalCount: Int,
    item: @Composable (Int) -> Unit
) {
    // The same medium gap is used both between columns and between rows.
    val horizontalMargin = Layout.padding.medium
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Layout.padding.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The index counts cells in composition order, so each cell receives the value before the
        // increment. For a 2x2 grid, row 0 gets 0 and 1, row 1 gets 2 and 3, and TaskFourBody maps
        // these to Priority.entries, which therefore needs at least four entries.
        var index = 0
        // Each row takes weight 1, so the rows split the available height equally.
        repeat(verticalCount) { v ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each cell takes weight 1 inside its row, so the cells split the row width
                // equally.
                repeat(horizontalCount) { h ->
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1F),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        item(index)
                    }
                    index += 1
                    // Gaps go only between cells, never after the last one, so the outer padding
                    // alone frames the grid.
                    if (h != horizontalCount - 1)
                        Spacer(Modifier.width(horizontalMargin))
                }
            }
            // Likewise, no vertical gap follows the last row.
            if (v != verticalCount - 1)
                Spacer(Modifier.height(horizontalMargin))
        }
    }
}

/**
 * ## TaskFourItem：单个优先级分组卡片
 * @param movableState 拖拽卡片状态对象。记录拖拽点坐标以及悬停预览的优先级。
 * @param priority 该卡片所属的优先级级别。
 * @param list 该优先级下的所有任务实体列表。
 * @param onAdd 点击标题栏加号按钮时触发的回调，用于开启新增任务。
 * @param onEdit 双击任务条目时触发的回调，用于编辑任务。
 * @param onDetail 点击任务条目时触发的回调，用于查看任务详情。
 * @param onPriority 拖拽松手时以目标优先级触发。
 * @param onChecked 点击任务项左侧圆圈时触发的回调，用于更新完成状态。
 */
@Composable
fun TaskFourItem(
    // 拖拽状态：拖拽点坐标、是否处于拖拽中以及重要程度预览
    movableState: TaskCardState,
    // 所属优先级
    priority: TaskEntity.Priority,
    // 该优先级下的任务列表
    list: List<TaskEntity>,
    // 事件层：新增任务回调
    onAdd: () -> Unit,
    // 事件层：编辑任务
    onEdit: (TaskEntity) -> Unit,
    // 事件层：查看任务详情
    onDetail: (TaskEntity) -> Unit,
    // 事件层：拖拽完成时的优先级更新逻辑
    onPriority: (TaskEntity, TaskEntity.Priority) -> Unit,
    // 事件层：修改任务完成状态
    onChecked: (TaskEntity) -> Unit,
) {
    // This scope belongs to this composition, so a rename started from the title is cancelled if
    // the group leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val taskViewModel = koinViewModel<TaskViewModel>()
    val setTextState = taskViewModel.setTextState
    // 获取当前配色，用于背景填充
    val colorSchema = MaterialTheme.colorScheme
    // The surface colour is both the card background and the end colour of the bottom fade, so the
    // fade blends into the card.
    val surfaceColor = colorSchema.surface
    // 布局状态：记录分组卡片在窗口中的坐标，用于后续的命中检测计算
    val mayOverState = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // The coordinates and the drag offset are read here so that they can key the remember below.
    // The derived state is rebuilt whenever the group moves or the pointer moves.
    val mayOverCoordinates = mayOverState.value
    val mutableOffset = movableState.offset.value
    // 命中检测：拖拽点是否位于该分组区域内
    val mayOverBoolean by remember(mayOverCoordinates, mutableOffset) {
        // Inside derivedStateOf, isOverLayout also reads menuVisible and offset, so the result
        // updates when a drag starts or ends even without a layout change.
        derivedStateOf { isOverLayout(movableState, mayOverState) }
    }
    // The effect runs only when this group's hover result flips, not on every pointer move.
    LaunchedEffect(mayOverBoolean) {
        if (mayOverBoolean) {
            movableState.priority.value = priority
        } else {
            // A group clears the shared priority only if it still holds its own value. Example:
            // dragging from group A into group B makes B's effect set priority to B first, then
            // A's effect sees B and leaves it alone, so the drop target is not lost.
            if (movableState.priority.value == priority) {
                movableState.priority.value = null
            }
        }
    }
    // 拖拽点位于该分组上方时，边框宽度设为 1.2.dp，颜色设为主色，作为放置提示
    val borderSize by animateDpAsState(
        targetValue = if (true == mayOverBoolean) 1.2f.dp
        else 0.dp,
    )
    // Border width and colour animate together, so the drop hint fades in and out rather than
    // snapping.
    val borderColor by animateColorAsState(
        targetValue = if (true == mayOverBoolean) MaterialTheme.colorScheme.primary
        else Color.Transparent,
    )
    // onGloballyPositioned comes first, so the recorded coordinates are the whole card's bounds,
    // which is the area isOverLayout tests. The border is drawn after the clip with the same
    // shape, so it follows the rounded corners.
    val columnModifier = Modifier.fillMaxSize()
        // 记录组件坐标
        .onGloballyPositioned { mayOverState.value = it }
        // 设置圆角
        .clip(Layout.roundShape.medium)
        // 使用表面色作为背景
        .background(surfaceColor)
        // 提示边框
        .border(borderSize, borderColor, Layout.roundShape.medium)
    Column(
        modifier = columnModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // mark: 分组标题 Row
        val titleModifier = Modifier
            // 宽度约束（填满父容器）
            .fillMaxWidth()
            .padding(top = Layout.padding.medium)
            .padding(horizontal = Layout.padding.medium)
        Row(
            modifier = titleModifier,
            horizontalArrangement = Arrangement.Start,
            // 垂直居中
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label text comes from the view model and is what the rename action is handed as
            // the current name.
            val labelName = taskViewModel.getPriorityName(priority)
            // 标题文字颜色：优先级颜色
            val textColor = priority.color
            val fixTextSize: TextUnit = Layout.fontSize.medium
            // A single tap only shows a hint toast; the rename runs on double-tap.
            val fixTextModifier = Modifier
                .weight(1F)
                .clip(Layout.roundShape.small)
                .combinedClickable(
                    onDoubleClick = {
                        // 双击修改分组名称
                        coroutineScope.launch {
                            SetAliasAction(setTextState, labelName, priority, taskViewModel)
                        }
                    },
                    onClick = {
                        showToast("双击试试~")
                    },
                )
                .padding(horizontal = 2.dp)
            // The counter is checked tasks over all tasks. Example: three tasks with one checked
            // shows the label followed by 1/3, and an empty group shows 0/0.
            Text(
                // 分组名字与完成数量
                text = "$labelName ${list.filter { it.checkedState.value }.size}/${list.size}",
                modifier = fixTextModifier,
                // 字体颜色（使用优先级颜色）
                color = textColor,
                fontSize = fixTextSize,
                // 行高为字号的 1.4 倍
                lineHeight = fixTextSize * 1.4F,
            )
            Spacer(Modifier.width(Layout.padding.small))
            // mark: 新增任务按钮
            val boxModifier = Modifier
                .width(48.dp)
                .height(18.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.background.copy(alpha = 0.6F))
                .clickable {
                    onAdd()
                }
            // The add button is a fixed 48x18 pill and calls onAdd with no task, leaving the
            // priority to the caller's closure.
            Box(
                modifier = boxModifier,
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.icHomeAdd),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6F)
                )
            }
        }
        // 任务列表与上方标题之间的间距
        Spacer(Modifier.height(Layout.padding.small))
        // BoxWithConstraints is used so the column count can be derived from the width actually
        // given to the list.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                // 占据标题以外的剩余高度
                .weight(1F),
        ) {
            // 网格滚动状态
            val gridState = rememberLazyStaggeredGridState()
            // 回到顶部的触发信号
            val scrollToTopState = taskViewModel.getScrollToTopTrigger
            // The trigger holds a priority. Each group scrolls only when the value names its own
            // priority.
            LaunchedEffect(scrollToTopState.value) {
                // 触发的分组与当前分组一致时回到顶部
                if (scrollToTopState.value == priority) {
                    gridState.scrollToItem(0)
                    // Resetting to null changes the effect key again, so asking the same group to
                    // scroll to the top a second time still fires.
                    scrollToTopState.value = null
                }
            }
            val minWidth = 188.dp
            // 列数：非横屏时为 1 列，否则为当前宽度下按 188.dp 能容纳的整数列数（至少 1 列）
            val isLandscape = LocalWindowSizeState.current.isLandscape
            // Example in landscape: 420.dp / 188.dp truncates to 2 columns, while 150.dp truncates
            // to 0 and is raised to 1.
            val staggeredGridCells = if (!isLandscape) StaggeredGridCells.Fixed(1) else {
                val maxWidth = maxWidth
                StaggeredGridCells.Fixed(
                    (maxWidth / minWidth).toInt().coerceAtLeast(1)
                )
            }
            val marginHorizontal = Layout.padding.medium
            // The large bottom padding lets the last task scroll up out from under the bottom fade
            // overlay.
            val paddingValues = PaddingValues(
                start = marginHorizontal,
                top = Layout.padding.medium,
                end = marginHorizontal,
                bottom = Layout.padding.extraLarge * 2,
            )
            // This spacing is passed as the horizontal arrangement, so it sets the gap between
            // columns; rows of items get no extra spacing.
            val vertical = Arrangement.spacedBy(Layout.padding.small)
            val staggeredGridModifier = Modifier
                .fillMaxSize()
            LazyVerticalStaggeredGrid(
                state = gridState,
                modifier = staggeredGridModifier,
                columns = staggeredGridCells,
                reverseLayout = false,
                contentPadding = paddingValues,
                horizontalArrangement = vertical,
                verticalItemSpacing = 0.dp,
            ) {
                // An empty group still gets one full-width item, so the grid has content to lay
                // out.
                if (list.isEmpty()) {
                    // 空列表占位
                    item(
                        span = StaggeredGridItemSpan.FullLine,
                    ) {
                        Spacer(Modifier.fillMaxWidth())
                    }
                }
                for (taskEntity in list) {
                    // Keying by id keeps each item's remembered drag state with its task when the
                    // list reorders. Lazy layouts require these ids to be unique within one group.
                    item(key = taskEntity.id) {
                        // A drop outside every group arrives as null and is ignored. A drop back
                        // onto the task's own group still calls onPriority with that same
                        // priority.
                        TaskFourMovableItem(
                            movableState = movableState,
                            // 拖拽松手时的目标优先级
                            onPriority = { target ->
                                target?.let { onPriority(taskEntity, it) }
                            },
                            // 单击查看详情
                            onTap = { onDetail(taskEntity) },
                            // 双击编辑
                            onDoubleTap = { onEdit(taskEntity) },
                        ) { isDragging, isFloating ->
                            TaskFourCheckItemRow(
                                isDragging = isDragging,
                                isFloating = isFloating,
                                taskEntity = taskEntity,
                                onChecked = { onChecked(taskEntity) },
                            )
                        }
                    }
                }
            }
            // mark: 底部渐变遮罩
            val brushModifier = Modifier
                .fillMaxSize()
            // This box comes after the grid in the same container, so the fade is drawn on top of
            // the list. It covers the bottom 12% of the list's height.
            Box(
                modifier = brushModifier,
                contentAlignment = Alignment.BottomCenter
            ) {
                val fadeModifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(.12F)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, surfaceColor)))
                Box(
                    modifier = fadeModifier,
                )
            }
        }
    }
}

/**
 * ## [TaskFourCheckItemRow] 分组内的任务条目
 * @param isDragging 该条目是否处于拖拽中
 * @param isFloating 是否为拖拽时跟随手指的浮层副本
 * @param taskEntity 条目对应的任务实体对象
 * @param onChecked 点击左侧圆圈时的回调
 */
@Composable
internal fun TaskFourCheckItemRow(
    isDragging: Boolean,
    isFloating: Boolean,
    taskEntity: TaskEntity,
    onChecked: () -> Unit
) {
    // The checked state drives fading and text colour here, while the check box and strikethrough
    // below read checkedBool.
    val isChecked = taskEntity.checkedState.value
    // 浮层副本拖拽中显示 12.dp 的阴影
    val cardElevation by animateDpAsState(
        targetValue = if (isDragging
            && isFloating
        ) 12.dp
        else 0.dp
    )
    // 已完成且不在拖拽中的条目透明度为 0.4
    val alphaFloat by animateFloatAsState(
        targetValue = if (isChecked && !isDragging) .4F
        else 1F
    )
    // 原位置的条目在拖拽中显示主色边框
    val borderSize by animateDpAsState(
        targetValue = if (isDragging && !isFloating) 1.2f.dp
        else 0.dp,
    )
    // Only the copy left in place gets the primary border, and only the floating copy gets the
    // shadow. Example: a checked task being dragged is shown at full opacity in both copies,
    // because the 0.4 alpha applies only when not dragging.
    val borderColor by animateColorAsState(
        targetValue = if (isDragging && !isFloating) MaterialTheme.colorScheme.primary
        else Color.Transparent,
    )
    // The alpha is applied in a graphics layer at the very start of the chain, so it fades the
    // shadow, background, border and text together.
    val itemModifier = Modifier
        .graphicsLayer { alpha = alphaFloat }
        .fillMaxWidth()
    val rememberShape = Layout.roundShape.medium
    // The shadow is drawn before the clip so it is not cut off by the rounded shape. The padding
    // comes last, so it sits inside the border.
    val shadowModifier = itemModifier
        .shadow(
            elevation = cardElevation,
            shape = rememberShape
        )
        .clip(rememberShape)
        .background(MaterialTheme.colorScheme.background.copy(alpha = 0.6F))
        .border(
            width = borderSize,
            color = borderColor,
            shape = rememberShape
        )
        .padding(Layout.padding.small)
    Row(
        modifier = shadowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // mark: 条目勾选圆圈
        val circleModifier = Modifier
            .clip(CircleShape)
            .clickable { onChecked() }
            .padding(Layout.padding.small)
        // The clickable area is the padded circle only, so tapping it toggles completion without
        // reaching the row's tap handler.
        Box(
            modifier = circleModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            SelectedCheckBox(
                checked = taskEntity.checkedBool,
                checkedColor = MaterialTheme.colorScheme.primary,
                size = 14.dp,
            )
        }
        // 勾选圆圈与右侧文本之间的间隔
        Spacer(Modifier.width(Layout.padding.extraSmall))
        val textModifier = Modifier
            // 占据横向剩余空间
            .weight(1F)
            .padding(top = 3.dp)
        // mark: 条目文本内容区域
        Column(
            modifier = textModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 完成态使用主色，未完成态使用当前内容色
            val itemColor = if (isChecked) MaterialTheme.colorScheme.primary
                else LocalContentColor.current
            // A task with null content shows a fixed placeholder text instead of an empty line.
            Text(
                text = taskEntity.content ?: "内容丢失",
                fontSize = Layout.fontSize.medium,
                softWrap = true,
                color = itemColor,
                // 已完成的任务加删除线
                textDecoration = if (taskEntity.checkedBool) TextDecoration.LineThrough else null,
                lineHeight = Layout.fontSize.large
            )
            val timeLabel = taskEntity.timeLabel
            // 底部标签字号与 1.4 倍行高
            val labelSize = Layout.fontSize.small
            val labelLineHeight = labelSize * 1.4F
            // Without a time label neither the spacer nor the text is added, so no blank gap is
            // left.
            if (timeLabel != null) {
                Spacer(Modifier.height(Layout.padding.small))
                Text(
                    text = timeLabel,
                    fontSize = labelSize,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4F),
                    lineHeight = labelLineHeight,
                )
            }
            // 附件数量标签
            val fileModelList = rememberFileEntities(taskEntity.files)
            // The attachment line shows a symbol, a multiplication sign and the number of entries
            // returned by rememberFileEntities. It is hidden when that list is empty.
            if (fileModelList.isNotEmpty()) {
                Spacer(Modifier.height(Layout.padding.small))
                Text(
                    text = "\uD83C\uDF01 × ${fileModelList.size}",
                    fontSize = labelSize,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4F),
                    lineHeight = labelLineHeight
                )
            }
        }
    }
}

/**
 * ## [TaskFourMovableItem] 可长按拖拽的条目容器
 * @param movableState 拖拽卡片状态
 * @param onPriority 拖拽松手时以悬停的目标优先级回调（未悬停在任何分组上时为 null）
 * @param onTap 单击事件
 * @param onDoubleTap 双击事件
 * @param content 条目内容，参数为（是否拖拽中，是否为浮层副本）
 */
@Composable
fun TaskFourMovableItem(
    movableState: TaskCardState,
    onPriority: (TaskEntity.Priority?) -> Unit,
    onTap: () -> Unit,
    onDoubleTap: () -> Unit,
    content: @Composable (Boolean, Boolean) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // 用于像素与 dp 之间的换算
    val localDensity = LocalDensity.current
    // 条目原始布局坐标
    val localFixState = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // 是否处于拖拽中
    val dragDormantState = remember { mutableStateOf(false) }
    // 拖拽累计偏移量
    val dragOffsetState = remember { mutableStateOf(Offset(0F, 0F)) }
    // 拖拽起始点（条目内坐标）
    val startOffsetState = remember { mutableStateOf(Offset(0F, 0F)) }
    // The popup map is a shared slot table rendered elsewhere. Writing to the fixed key
    // "TaskDragItem" means only one floating copy can exist at a time, and a later drag replaces
    // it.
    val localPopUpMap = LocalPopupMapState.current
    // The slot is rewritten on every recomposition while dragging, so the floating copy picks up
    // the latest captured content. If the item's coordinates are not yet known, the copy has zero
    // size at the root origin.
    if (dragDormantState.value) {
        // mark: 拖拽中在弹出层绘制跟随手指的浮层副本
        localPopUpMap.composables["TaskDragItem"] = {
            val target = localFixState.value
            // 浮层尺寸与原条目一致
            val width = target?.let { with(localDensity) { it.size.width.toDp() } } ?: 0.dp
            val height = target?.let { with(localDensity) { it.size.height.toDp() } } ?: 0.dp
            // 浮层初始位置为原条目在 Root 中的位置
            val offset = target?.let { with(localDensity) { it.localToRoot(Offset.Zero).x.toDp() } } ?: 0.dp
            val offY = target?.let { with(localDensity) { it.localToRoot(Offset.Zero).y.toDp() } } ?: 0.dp
            val tagModifier = Modifier
                .width(width)
                .height(height)
                .offset(offset, offY)
                .graphicsLayer {
                    // 按拖拽偏移量平移
                    this.translationX = dragOffsetState.value.x
                    // Translation in a graphics layer is in pixels, so the accumulated drag offset
                    // is applied without a dp conversion, and moving the finger does not re-lay
                    // out the copy.
                    this.translationY = dragOffsetState.value.y
                }
            Box(
                modifier = tagModifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // The floating copy passes true as its second flag, which makes
                // TaskFourCheckItemRow draw it with the shadow.
                content(dragDormantState.value, true)
            }
        }
    }
    val disabledPressedInteraction = remember { MutableInteractionSource() }
    // The gesture blocks below start once, so they call the latest callbacks through these.
    val currentOnTap by rememberUpdatedState(onTap)
    val currentOnDoubleTap by rememberUpdatedState(onDoubleTap)
    val currentOnPriority by rememberUpdatedState(onPriority)
    // The item records its own coordinates, and onDrag later uses them to turn the in-item start
    // point into a root position.
    val scrollModifier = Modifier
        // 记录条目坐标
        .onGloballyPositioned { localFixState.value = it }
        .fillMaxWidth()
        .indication(disabledPressedInteraction, ripple())
        // 单击与双击
        .pointerInput(Unit) {
            // Taps and the long-press drag are separate pointerInput blocks, so a double-tap, a
            // single tap and a drag are each recognised independently.
            detectTapGestures(
                onDoubleTap = { currentOnDoubleTap() },
                onTap = { currentOnTap() }
            )
        }
        // 长按后拖拽
        .pointerInput(Unit) {
            // The drag starts only after a long press. The start offset is the press point inside
            // the item, and setting menuVisible to true arms the hit test in every group.
            detectDragGesturesAfterLongPress(
                onDragStart = { offset ->
                    cancelVibration()
                    dragDormantState.value = true
                    // 记录起始点
                    startOffsetState.value = offset
                    movableState.menuVisible.value = true
                },
                onDragEnd = {
                    dragDormantState.value = false
                    // 清空拖拽偏移量
                    dragOffsetState.value = Offset(0F, 0F)
                    // 以悬停的目标优先级回调
                    currentOnPriority(movableState.priority.value)
                    movableState.menuVisible.value = false
                    movableState.offset.value = Offset(0F, 0F)
                    movableState.priority.value = null
                    // 移除浮层
                    localPopUpMap.composables["TaskDragItem"] = {}
                },
                // A cancelled drag moves no task, but ends the drag and removes the floating copy.
                onDragCancel = {
                    dragDormantState.value = false
                    dragOffsetState.value = Offset(0F, 0F)
                    movableState.menuVisible.value = false
                    movableState.offset.value = Offset(0F, 0F)
                    movableState.priority.value = null
                    localPopUpMap.composables["TaskDragItem"] = {}
                },
                onDrag = { _, dragAmount ->
                    dragOffsetState.value += dragAmount
                    // 拖拽点在 Root 中的坐标
                    val target = localFixState.value?.localToRoot(startOffsetState.value + dragOffsetState.value)
                        ?: Offset(0F, 0F)
                    movableState.offset.value = target
                },
            )
        }
    // In onDrag, the root pointer is localToRoot(start + accumulated offset). Example: a press at
    // (20, 10) in an item whose origin is at root (100, 300), dragged by (0, 250), gives (120,
    // 560). In onDragEnd, the hovered priority is reported before it is cleared; clearing it first
    // would always report null. Setting menuVisible to false then makes isOverLayout return false
    // in every group, which removes their borders.
    Row(
        modifier = scrollModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The copy left in place passes false, so while the drag runs it shows the primary border
        // as a marker of where the task came from.
        content(dragDormantState.value, false)
    }
}
