/*
 * Renders the detail screen for one focus record: it asks the view model to load the record by id,
 * then lays out a navigation bar, a scrolling list and, for a trashed record, a restore/delete
 * sheet. The list holds the title, a time summary, any attachments and a vertical timeline.
 * FocusDetailPage owns the shared state: the title list item sets scrollDark when it enters or
 * leaves composition, and that flag drives FocusDetailNav's background colour and title animation.
 * Timeline rows are built on TimeLineRow, which FocusTimelineHeader and TimelineItemRow wrap to
 * draw the top and bottom ends of the axis. Confirmed delete, permanent delete and restore each
 * finish by calling onBack.
 */
package com.prileza.check.list.page.focus

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.CommonConfirmDialog as ConfirmPopup
import com.prileza.check.list.base.LocalPopupMapState as LocalPopupHost
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.FocusSimpleContent
import com.prileza.check.list.base.CommonIconButton as RecordActionButton
import com.prileza.check.list.domain.room.po.content
import com.prileza.check.list.domain.room.po.sortTime
import com.prileza.check.list.page.resume.ResumeBottomSheet
import app.check.rememberFileEntities as rememberFileList
import app.focus.sheet2.ClockTab
import app.resources.IconResources
import app.resources.icEditDelete
import app.list.base.CommonConfirmDialogState as ConfirmPopupState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.compose.viewmodel.koinViewModel
import app.theme.AppTheme
import app.list.base.showToast
import app.focus.sheet.DisplayMode as TimelineEndType
import app.focus.sheet.TimelineItem as TimelineEntry
import org.jetbrains.compose.resources.painterResource

@Composable
fun FocusDetailPage(focusId: String, onBack: () -> Unit) {

    // Coroutines launched here from the delete and restore handlers are tied to this composable's
    // lifetime.
    val scope = rememberCoroutineScope()

    val model: FocusDetailViewModel = koinViewModel()

    // Keyed on Unit, so the fetch runs once each time the page enters composition; runBlocking
    // holds the calling thread until fetchFocusRecord returns.
    DisposableEffect(Unit) {
        runBlocking { model.fetchFocusRecord(focusId) }
        onDispose { }
    }

    // Read during composition, so the first frame can see null before the fetch has filled the
    // record in; every null check below handles that case.
    val record = model.focusRecordEntity.value

    // Only an isTrashed value of exactly 1 counts as trashed; a null record is also treated as not
    // trashed.
    val trashed =
        record?.isTrashed == 1

    val popupHost = LocalPopupHost.current

    // Remembered so the same dialog state survives recompositions; the delete handler reads the
    // user's Boolean answer from it inside a coroutine.
    val confirmState = remember { ConfirmPopupState() }

    // 弹出框
    popupHost.composables["focus_detail_page"] = {
        ConfirmPopup(confirmState)
    }

    // Starts true because the title item is on screen at first. The title item sets it true on
    // entering composition and false on leaving, so false means the big title has scrolled away.
    val scrollDark = remember { mutableStateOf(true) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // 页面头部信息
        val title = record?.displayTitle ?: ""
        // The delete button in the nav bar is offered only for a loaded record that is not already
        // in the trash.
        val hasFocusRecord = record != null && !trashed
        FocusDetailNav(title, scrollDark.value, hasFocusRecord,
            onDelete = {
                scope.launch {
                    // onBack runs only once the user confirms and the record is moved to the trash.
                    if (confirmState.requestResult(message = "确认删除这条专注记录吗？", confirmText = "删除")) {
                        // Runs only after a true answer from the dialog; a cancel leaves the
                        // record and the page as they are.
                        model.deleteRecord()
                        onBack()
                    }
                }
            },
            onBack = onBack
        )
        // Collected with an initial value of false, so the raw timeline dump further down stays
        // hidden until the flow emits true.
        val tsLong = model.devModeFlow.collectAsState(false)
        val newTimeline = remember {
            mutableStateOf(emptyList<TimelineEntry>())
        }
        // Loaded once per entry into composition; until it finishes the list is empty, so the
        // single pause row can show briefly before the real entries replace it.
        LaunchedEffect(key1 = Unit, block = {
            newTimeline.value = model.getTimeline()
        })
        // Built from the record's files, so it stays empty while the record is still null.
        val files = rememberFileList(
            record?.files,
        )
        // weight(1f) lets the list take all height left between the nav bar and the bottom sheet
        // box.
        LazyColumn(
            contentPadding = PaddingValues(
                top = AppTheme.spacing.large,
                bottom = 40.dp,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = AppTheme.spacing.large),
        ) {
            // 记录空的样式
            if (record == null)
                // Keeps the list non-empty while the record is still loading; it is dropped once
                // the record arrives.
                item(key = "emptyRow") {
                    Spacer(modifier = Modifier.fillMaxWidth())
                }

            if (record != null) {
                item(key = "title") {
                    // 标题离开列表后，导航栏显示标题
                    DisposableEffect(Unit) {
                        scrollDark.value = true
                        onDispose {
                            scrollDark.value = false
                        }
                    }
                    Text(
                        text = record.displayTitle ?: "",
                        style = MaterialTheme.typography.headlineMedium,
                    )
                }

                val sortTime = record.sortTime ?: 0L
                val startTime = record.startTime
                val endTime = record.endTime
                val focusTime = record.focusTime ?: 0L
                // The time between start and end that was not focus time. For example start 1000,
                // end 10000 and focus 6000 give 3000; it is null if either timestamp is missing.
                val restTime =
                    if (endTime != null && startTime != null)
                        endTime - startTime - focusTime else null

                val timeLabelPair =
                    record.timeLabelPair
                val startLabel = timeLabelPair.first
                val endLabel = timeLabelPair.second
                val timeLabel = record.combineTimeLabel

                // Falls back to formatting 0 when the record has no focus time.
                val timeLabelTotal = formatDuration(focusTime)

                item(key = "time") {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Text(text = timeLabel)
                        Text(
                            text = timeLabelTotal,
                            color = MaterialTheme.colorScheme.secondary,
                        )
                    }
                }

                // 附件
                if (files.isNotEmpty())
                    // Shown only when there is at least one attachment; each file is listed as
                    // plain text.
                    item(key = "files") {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            files.forEach { file ->
                                Text(text = file.toString())
                            }
                        }
                    }

                // 专注历史时间
                item(key = "header") {
                    // Draws the top end of the axis, with a half line running down from the dot to
                    // join the rows below.
                    FocusTimelineHeader(record)
                }

                // 开始
                item(key = "start") {
                    // A full-height axis segment with the start label on the left and nothing on
                    // the right.
                    TimeLineRow(
                        left = {
                            Text(text = startLabel)
                        },
                        right = {},
                    )
                }

                val currentTimeline =
                    newTimeline.value
                // The pause row needs an empty timeline and a gap of at least 1000. Otherwise the
                // else branch runs, so an empty timeline with a gap of 800, or with no gap, adds
                // no rows between start and end.
                if (currentTimeline.isEmpty() && restTime != null && restTime >= 1000L) {
                    // 没有时间线记录时，只显示中间的间隔时长
                    item(key = "pause") {
                        TimeLineRow(
                            left = {
                                Text(
                                    text = formatDuration(restTime),
                                    color = MaterialTheme.colorScheme.secondary,
                                )
                            },
                            right = {},
                        )
                    }
                } else
                    currentTimeline.forEach { entry ->
                        item(key = entry.id) {
                            TimeLineRow(
                                left = {},
                                right = {
                                    Text(text = entry.toString())
                                },
                            )
                        }
                    }

                // 结束
                item(key = "end") {
                    // Draws the bottom end of the axis, with a half line from the top down to the
                    // dot, and shows the total focus duration in a card beside the end label.
                    TimelineItemRow(
                        endType = TimelineEndType.Bottom,
                        label = endLabel,
                    ) {
                        Text(text = timeLabelTotal)
                    }
                }

                // A debug view that appears only when the dev-mode flow is true and the record
                // content is FocusSimpleContent. These items have no keys, so they are tracked by
                // position.
                if (tsLong.value) {
                    val content = record.content
                    if (content is FocusSimpleContent) {
                        item {
                            Spacer(modifier = Modifier.height(AppTheme.spacing.large))
                        }
                        content.timeline.forEach { timeState ->
                            item {
                                Text(text = timeState.toString())
                            }
                        }
                    }
                }
            }
        }
        // animateContentSize animates the height change when the sheet appears or disappears as
        // the record's trash state changes.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (record != null && trashed) {
                ResumeBottomSheet(
                    onResume = {
                        scope.launch(Dispatchers.Main) {
                            // Launched on the main dispatcher; resumeFocusDetail leaves the page
                            // through onBack after the restore and the toast.
                            resumeFocusDetail(model, record, onBack)
                        }
                    },
                    onDelete = {
                        scope.launch(Dispatchers.Main) {
                            // Unlike the nav-bar delete, this path shows no confirm dialog; onBack
                            // follows once deleteForever returns.
                            model.deleteForever(record)
                            onBack()
                        }
                    },
                )
            }
        }
    }

}

/**
 * The first timeline row: a rounded pill on the left of the axis that names the record's counting
 * type.
 */
@Composable
fun FocusTimelineHeader(
    focusRecordEntity: FocusRecordEntity,
) {

    TimeLineRow(
        endType = TimelineEndType.Top,
        left = {
            val colorScheme = MaterialTheme.colorScheme
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = AppTheme.spacing.medium),
                contentAlignment = Alignment.CenterEnd
            ) {
                Row(
                    modifier = Modifier
                        .clip(AppTheme.shapes.small)
                        .background(colorScheme.primary)
                        .padding(
                            horizontal = AppTheme.spacing.small,
                            vertical = AppTheme.spacing.tiny,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val countingType = focusRecordEntity.countingType
                    // Matches the record's countingType against each ClockTab's value; no match
                    // falls through to the plain "无类型" label.
                    val typeRecord = ClockTab.entries.find { it.value == countingType }
                    if (typeRecord != null) {
                        Icon(
                            painterResource(typeRecord.icon),
                            contentDescription = null,
                            tint = colorScheme.surface,
                            modifier = Modifier.size(12.dp),
                        )
                        Spacer(modifier = Modifier.width(AppTheme.spacing.tiny))
                        Text(
                            text = typeRecord.label(),
                            color = colorScheme.surface,
                            fontSize = AppTheme.fontSizes.small,
                            lineHeight = AppTheme.fontSizes.small,
                        )
                    } else {
                        Text(
                            text = "无类型",
                            color = colorScheme.surface,
                            fontSize = AppTheme.fontSizes.small,
                        )
                    }
                }
            }
        },
        right = {},
    )

}

/**
 * 时间轴上的一行
 *
 * @param endType 端点类型，Top 时竖线只画在下半部分，Bottom 时只画在上半部分，None 时贯穿整行
 * @param left 左侧的时间内容
 * @param right 右侧的内容
 *
 */
@Composable
fun TimeLineRow(
    endType: TimelineEndType? = TimelineEndType.None,
    left: @Composable () -> Unit,
    right: @Composable () -> Unit,
) {

    val density = LocalDensity.current

    // 记录整行高度，让左侧和时间轴与整行等高
    val heightState = remember {
        // Starts at 0 and is updated after each layout, so the left and axis boxes use the row
        // height from the previous measurement.
        mutableStateOf(0)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                // Writing the new height triggers a recomposition, and the fixed-height boxes then
                // catch up with the row's real height.
                heightState.value = it.height
            },
    ) {
        // 左侧的时间
        Box(
            modifier = Modifier
                .height(density.run { heightState.value.toDp() })
                .weight(1.6f)
        ) {
            left()
        }
        // 中间的时间轴
        Box(
            modifier = Modifier
                .height(density.run { heightState.value.toDp() })
                .width(10.dp)
        ) {
            // The axis column is 10dp wide; the line is 2dp and the dot fills the full width.
            val primaryColor = MaterialTheme.colorScheme.primary
            val lineWidth = 2.dp
            when {
                endType == TimelineEndType.None -> {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(lineWidth)
                            .background(primaryColor)
                            .align(Alignment.Center)
                    )
                }
                // For Top the half-height line is aligned to the bottom, so it runs from the dot
                // down to the next row.
                endType == TimelineEndType.Top -> {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(0.5f)
                            .width(lineWidth)
                            .background(primaryColor)
                            .align(Alignment.BottomCenter)
                    )
                }
                // For Bottom the line is aligned to the top, joining the previous row and ending
                // at the dot.
                endType == TimelineEndType.Bottom -> {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(0.5f)
                            .width(lineWidth)
                            .background(primaryColor)
                            .align(Alignment.TopCenter)
                    )
                }
                else -> {}
            }
            // fillMaxWidth with aspectRatio(1f) makes a 10dp circle centred on the line, drawn
            // after it so it sits on top.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(primaryColor)
                    .align(Alignment.Center)
            )
        }
        // 右侧的内容
        Box(
            modifier = Modifier
                .weight(4f)
        ) {
            right()
        }
    }

}

@Composable
fun TimelineItemRow(
    endType: TimelineEndType,
    label: String,
    content: @Composable () -> Unit,
) {
    // The label is right-aligned against the axis, and content sits in a padded surface-coloured
    // card to its right.
    TimeLineRow(
        endType = endType,
        left = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = AppTheme.spacing.medium),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Text(
                    text = label,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        },
        right = {
            Box(
                modifier = Modifier
                    .padding(start = AppTheme.spacing.medium)
                    .padding(vertical = AppTheme.spacing.small)
                    .fillMaxWidth()
                    .clip(AppTheme.shapes.small)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(AppTheme.spacing.medium)
            ) {
                content()
            }
        },
    )
}

@Composable
fun FocusDetailNav(
    title: String,
    scrollDark: Boolean,
    hasFocusRecord: Boolean,
    onDelete: () -> Unit,
    onBack: () -> Unit,
) {

    // Animates between the page background while the big title is visible and the surface colour
    // once it has scrolled away.
    val bgState = animateColorAsState(
        targetValue = if (scrollDark) MaterialTheme.colorScheme.background
        else MaterialTheme.colorScheme.surface,
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgState.value)
            .statusBarsPadding(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        NormalNav(center = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = AppTheme.spacing.small),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The small title shows only when scrollDark is false. It slides in from one full
                // height below and fades in, then slides back down and fades out when the big
                // title returns.
                androidx.compose.animation.AnimatedVisibility(
                    visible = !scrollDark,
                    enter = slideIn {
                        IntOffset(0, it.height)
                    } + fadeIn(),
                    exit = slideOut {
                        IntOffset(0, it.height)
                    } + fadeOut()
                ) {
                    Text(text = title)
                }
            }
        }, trailing = {
            if (hasFocusRecord) {
                // Present only when hasFocusRecord is true, so trashed or missing records get no
                // delete button here.
                RecordActionButton(
                    IconResources.DrawableScope.icEditDelete,
                    onDelete,
                )
            }
        }, onBack = onBack)
        OnePixelLine()
    }
}

/**
 * Steps run in order: restore the entity, show the toast, then call the callback, so the screen is
 * left only after resumeEntity returns.
 */
suspend fun resumeFocusDetail(
    model: FocusDetailViewModel,
    entity: FocusRecordEntity,
    callback: () -> Unit,
) {
    model.resumeEntity(entity)
    showToast("\uD83D\uDC4B 已恢复～")
    callback()
}
