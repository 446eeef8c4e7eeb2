/*
 * Draws the task board: a grid of folder columns, plus floating buttons that create tasks and
 * folders. TaskCardBody measures the available width and picks the column width. It hands the grid
 * state, fling behaviour, column width and a shared context-menu state to TaskFolderGridContent,
 * which draws the grid. Each column is a TaskCardFolderItem: a header with rename, add and menu
 * actions, then a LazyColumn that buildTaskList fills with TaskCardItemContent rows.
 * TaskViewModel's taskListResultState is passed to both the folder columns and the rows. When it
 * reports a created task, the folder that holds that task scrolls back to its top.
 */
package app.task.sheet

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.check.rememberFileEntities
import app.list.base.ContextMenuState
import app.list.base.HoverBackground
import app.list.base.PlatformFlags
import app.theme.Layout
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import app.resources.IconResources
import app.resources.icCommonMenu
import app.resources.icHomeAdd
import app.resources.todoListDrawable
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.SelectedCheckBox
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.folder.task.TaskFolderViewModel
import com.prileza.check.list.page.main.mainFabButton
import com.prileza.check.list.page.main.mainFabLightButton
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.main.task.ValueBox
import folder.body.FolderDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import app.icon.IconPainterHelper

@Composable
fun TaskCardBody(folderCreateState: FolderDialogState) {
    val goVip = LocalGoVip.current
    val loginAction = LocalLoginAction.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val taskViewModel: TaskViewModel = koinViewModel()
    val folderViewModel: TaskFolderViewModel = koinViewModel()
    BoxWithConstraints {
        val parentWidth = maxWidth
        // When isMacOrWindows() is true, each column is a fixed 300.dp. Otherwise it is 60% of the
        // parent width, so a 400.dp parent gives 240.dp columns.
        val columnWidth = if (PlatformFlags.isMacOrWindows()) 300.dp else parentWidth * 0.6f
        // The pixel width goes to the grid as scrollDelta. For example, 240.dp at a density of
        // 2.75 is 660 px.
        val columnWidthPx = with(density) { columnWidth.toPx() }
        val state = rememberLazyGridState()

        // Desktop keeps the default fling. Other platforms snap the column nearest the viewport
        // centre to the centre after a fling.
        val snapFlingBehavior = if (PlatformFlags.isMacOrWindows())
            ScrollableDefaults.flingBehavior()
        else rememberSnapFlingBehavior(
            lazyGridState = state,
            snapPosition = SnapPosition.Center,
        )
        // remember keeps one ContextMenuState across recompositions, so HoverBackground and the
        // grid content always share the same instance.
        val menuState = remember { ContextMenuState() }
        HoverBackground(menuState) {
            TaskFolderGridContent(
                gridState = state,
                flingBehavior = snapFlingBehavior,
                taskModel = taskViewModel,
                scope = scope,
                dialogState = folderCreateState,
                folderViewModel = folderViewModel,
                spacing = columnWidth,
                contextMenuState = menuState,
                scrollDelta = columnWidthPx,
            ).Content()
        }
        // BoxWithConstraints stacks its children, so this full-size Box lies over the grid. Its
        // bottom-end alignment and navigation-bar padding keep the buttons in the corner above the
        // system bar.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(Layout.padding.normal)
                .navigationBarsPadding(),
            contentAlignment = Alignment.BottomEnd,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                mainFabLightButton(
                    icon = IconPainterHelper.painter(
                        IconResources.DrawableScope.todoListDrawable
                    ),
                    onClick = {
                        scope.launch {
                            // The call runs in the rememberCoroutineScope scope, so it is
                            // cancelled if TaskCardBody leaves the composition.
                            taskViewModel.createGlobalTask()
                        }
                    },
                )
                Spacer(modifier = Modifier.height(Layout.padding.medium))
                // These three values are read during composition and captured by the click lambda
                // below. A click uses whatever they were at the last recomposition, not a fresh
                // query.
                val isVip = folderViewModel.isVip()
                val hasLogin = folderViewModel.hasUserLogin()
                val maxItemCount = folderViewModel.maxFolderItemCount()
                mainFabButton(
                    onClick = {
                        scope.launch {
                            folderCreateLimit(
                                count = maxItemCount,
                                folderModel = folderViewModel,
                                isVip = isVip,
                                hasLogin = hasLogin,
                                taskModel = taskViewModel,
                                onCreate = goVip,
                                onLimit = loginAction,
                                // The create dialog opens only under the limit.
                                dialogState = folderCreateState,
                            )
                        }
                    },
                )
            }
        }
    }
}

/**
 * Draws one folder as a rounded card of width columnWidth and full height. A 36.dp header holds
 * the title and two actions, a one-pixel divider follows, and the folder's tasks scroll below it.
 * onMenu is left to the caller; everything else is handled here through TaskViewModel and
 * folderCreateState.
 */
@Composable
fun TaskCardFolderItem(
    columnWidth: Dp,
    folderModel: TaskFolderModel,
    folderCreateState: FolderDialogState,
    onMenu: () -> Unit,
) {
    val goVip = LocalGoVip.current
    val loginAction = LocalLoginAction.current
    val scope = rememberCoroutineScope()
    val taskViewModel: TaskViewModel = koinViewModel()
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(columnWidth)
            .clip(Layout.roundShape.medium)
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title whatever width the two SideItems leave. A single tap
                // does nothing; a double tap opens the rename dialog for this folder.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f, true)
                        .combinedClickable(
                            onClick = {

                            },
                            onDoubleClick = {
                                folderCreateState.showRenameDialog(folderModel)
                            }
                        )
                        .padding(start = Layout.padding.normal),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The title is limited to one line with an ellipsis, so a long title cannot
                    // push the action icons out of the header.
                    Text(
                        text = folderModel.getEmojiTitle(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                SideItem(IconPainterHelper.painter(IconResources.DrawableScope.icHomeAdd)) {
                    scope.launch {
                        // The VIP and login actions are passed through so createTaskInFolder can
                        // call them itself. The coroutine belongs to this item's scope and ends if
                        // the column leaves composition.
                        taskViewModel.createTaskInFolder(folderModel, goVip, loginAction)
                    }
                }
                SideItem(IconPainterHelper.painter(IconResources.DrawableScope.icCommonMenu)) {
                    onMenu()
                }
            }
            OnePixelLine()
            // Start, top and end padding use 80% of the medium padding, while the bottom uses the
            // larger padding so the last task clears the card edge.
            val itemPadding = Layout.padding.medium * 0.8f
            val taskEntities = folderModel.getTaskEntities()
            val listState = rememberLazyListState()
            val createTask = taskViewModel.taskListResultState
            // Scroll back to the top when the newly created task belongs to this folder
            LaunchedEffect(createTask.value) {
                // The effect restarts each time a new value is stored in createTask. It scrolls
                // only for a Present box with a non-null task whose id is in this folder's list.
                // If task 7 is created in folder A, every column's effect runs, but only A finds
                // id 7. taskEntities is the list captured when the effect started.
                val taskValue = createTask.value
                val createValue = taskValue?.value
                if (taskValue is ValueBox.Present && createValue != null) {
                    if (taskEntities.any { it.id == createValue.id }) {
                        listState.animateScrollToItem(0)
                    }
                }
            }
            // weight(1f) lets the list take all the height left under the header and divider.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, true),
                state = listState,
                contentPadding = PaddingValues(
                    start = itemPadding,
                    top = itemPadding,
                    end = itemPadding,
                    bottom = Layout.padding.large
                ),
            ) {
                buildTaskList(
                    taskEntities, createTask, taskViewModel, scope, this
                )
            }
        }
    }
}

/**
 * A header action: the whole header height is clickable, with horizontal padding around an 18.dp
 * icon tinted at 80% of onBackground. It has no content description.
 */
@Composable
fun SideItem(icon: Painter, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxHeight()
            .padding(horizontal = Layout.padding.normal),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
        )
    }
}

/**
 * Adds items to an existing LazyListScope. A leading spacer comes first, then one item per task,
 * then a placeholder only when the list is empty. Task ids become item keys, so the same id
 * appearing twice in taskEntities would break the lazy list's unique-key rule.
 */
fun buildTaskList(
    taskEntities: List<TaskEntity>,
    createTask: MutableState<ValueBox<TaskEntity>?>,
    taskViewModel: TaskViewModel,
    scope: CoroutineScope,
    lazyColumnScope: LazyListScope
) {
    // The fixed key keeps this spacer at index 0. animateScrollToItem(0) in TaskCardFolderItem
    // therefore lands on it, above the first task.
    lazyColumnScope.item(
        key = "-",
        content = TaskCardSlots.itemSpacer,
    )
    taskEntities.forEach { task ->
        lazyColumnScope.item(
            key = task.id,
        ) {
            TaskCardItemContent(
                entity = task,
                state = createTask,
                model = taskViewModel,
                scope = scope,
            )
        }
    }
    // Only an empty folder gets this unkeyed placeholder item.
    if (taskEntities.isEmpty()) {
        lazyColumnScope.item(
            content = TaskCardSlots.boxContent,
        )
    }
}

/**
 * Draws one task row. A tap or double tap on the row goes to the caller's callbacks, and the
 * checkbox has its own tap target that calls onChecked.
 */
@Composable
fun TaskCardRowItem(
    taskEntity: TaskEntity,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
    onChecked: () -> Unit,
) {
    // Reading checkedState.value makes the row recompose when the checked state changes. The
    // animated alpha then eases between 1 and 0.4.
    val checked = taskEntity.checkedState.value
    val alpha = animateFloatAsState(
        if (checked) 0.4f else 1f
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // The animated value is read inside the graphicsLayer block, so each animation
                // frame only updates the layer instead of recomposing the row.
                this.alpha = alpha.value
            }
            .clip(Layout.roundShape.medium)
            .combinedClickable(
                onClick = onClick,
                onDoubleClick = onDoubleClick,
            )
            .padding(Layout.padding.small),
        verticalAlignment = Alignment.Top,
    ) {
        // The checkbox is a separate circular clickable nested inside the row. A tap on it calls
        // onChecked rather than the row's onClick.
        Box(
            modifier = Modifier
                .padding(end = Layout.padding.small)
                .clip(CircleShape)
                .clickable { onChecked() }
                .padding(Layout.padding.small),
            contentAlignment = Alignment.TopStart,
        ) {
            SelectedCheckBox(
                checked = taskEntity.checkedBool,
                checkedColor = MaterialTheme.colorScheme.primary,
                size = 18.dp
            )
        }
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.small))
            // Checked tasks show their text in the primary colour. The line-through below follows
            // checkedBool rather than checkedState.
            val contentColor =
                if (checked) MaterialTheme.colorScheme.primary else LocalContentColor.current
            val fontSize = Layout.fontSize.body
            // A fixed fallback string is shown when content is null, so the row never renders
            // empty text.
            Text(
                text = taskEntity.content ?: "内容丢失",
                color = contentColor,
                fontSize = fontSize,
                textDecoration = if (taskEntity.checkedBool) TextDecoration.LineThrough else null,
                lineHeight = fontSize * 1.2f,
            )
            val subFontSize = Layout.fontSize.caption
            // The time line and its spacer appear only when timeLabel is non-null.
            taskEntity.timeLabel?.let { timeTips ->
                Spacer(modifier = Modifier.height(Layout.padding.small))
                Text(
                    text = timeTips,
                    color = MaterialTheme.colorScheme.onBackground.copy(
                        alpha = 0.4f,
                    ),
                    fontSize = subFontSize,
                    lineHeight = subFontSize * 1.4f,
                )
            }
            // Attached files are resolved through rememberFileEntities. Only a non-empty result
            // adds a caption: a glyph, "×" and the count, so three files end in "× 3".
            val fileNames = rememberFileEntities(taskEntity.files)
            if (fileNames.isNotEmpty()) {
                Spacer(modifier = Modifier.height(Layout.padding.small))
                Text(
                    text = "\uD83C\uDF01 × ${fileNames.size}",
                    color = MaterialTheme.colorScheme.onBackground.copy(
                        alpha = 0.4f,
                    ),
                    fontSize = subFontSize,
                    lineHeight = subFontSize * 1.4f,
                )
            }
        }
    }
}
