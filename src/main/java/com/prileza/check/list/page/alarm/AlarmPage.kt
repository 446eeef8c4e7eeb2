/*
 * Shows the list of alarms, lets the user create, edit, enable or disable them, and lets them
 * delete several at once through a selection mode. AlarmPage gets AlarmViewModel from Koin and
 * treats it as the single source of the list. Every change (toggle, edit, delete) is written
 * through the view model and followed by viewModel.refresh(), which reloads the list the page
 * reads. AlarmItemRow renders one alarm and recomputes its time-dependent text and enabled look on
 * a 10-second tick. AlarmEditorBar is the bottom delete bar shown during selection, and
 * runWithAlarmPermission runs an action only after the alarm permission check reports it granted.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.CommonPullToRefreshBox
import com.prileza.check.list.base.CommonSwitch
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLineWrap
import com.prileza.check.list.base.SelectedCheckBox
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.sortedByTime
import com.prileza.check.list.page.main.mainFabButton
import app.theme.AppTheme
import app.theme.LocalAppState
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import common.LocalRequestExactAlarmPermission
import common.LocalRequestNotificationPermission
import app.theme.ExtraStore
import app.alarm.ui.NotificationPermissionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import permission.checkAlarmPermission
import app.resources.Res
import app.resources.icEditDelete
import app.list.base.installBackHandler
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.list.base.SelectionBar
import app.list.base.EditTabMenuItem
import app.list.base.Platform
import app.list.base.getPlatform
import app.util.JsonConfig
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.outOfDate

@Composable
fun AlarmPage(
    onNoAlarm: () -> Unit,
    // 返回
    onBack: () -> Unit,
) {
    val platformContext = LocalAppState.current

    // 获取 ViewModel
    val viewModel = koinViewModel<AlarmViewModel>()
    // 获取协程
    val coroutineScope = rememberCoroutineScope()

    // 多选管理状态
    val selectableListState = remember {
        // The lambda reads viewModel.alarms each time it is called, so the selection state always
        // works against the list from the latest refresh rather than a copy taken when remember
        // ran.
        SelectableListState<AlarmEntity>(
            getItems = { viewModel.alarms }
        )
    }

    val popupState = remember { PopupState() }

    // 获取状态持有对象
    val detailAlarmState = viewModel.detailAlarmState
    val repeatState = viewModel.repeatState
    val confirmState = viewModel.confirmState
    val checkState = viewModel.checkState

    // 注册页面弹窗内容
    LocalPopupMapState.current.composables["alarm_page_body"] = {
        AlarmDetailActionSheet(
            state = detailAlarmState,
            repeatState = repeatState,
            selectState = checkState,
            confirmState = confirmState,
        )
        AlarmRepeatTypePickerSheet(state = repeatState)
        SelectCheckActionSheet(state = checkState)
        positionPopup(popupState)
        commonConfirmDialogState(confirmState)
    }

    // 组件生命周期监听
    DisposableEffect(Unit) {
        // Together with the effect inside the Column below, this launches refresh() on the page's
        // first composition, so entering the page starts two refreshes.
        coroutineScope.launch { viewModel.refresh() }
        onDispose { }
    }

    // 弹出详情编辑提醒，保存或删除后刷新列表
    suspend fun onEdit(alarmEntity: AlarmEntity) = onEditSuspend(viewModel, detailAlarmState, alarmEntity)

    // 弹出详情创建提醒，取消时不做处理
    val hasUserLogin = viewModel.hasUserLogin.collectAsState(false)
    val isVip = viewModel.isVip.collectAsState(false)
    val goVip = LocalGoVip.current
    val goLogin = LocalLoginAction.current
    // The login and VIP flags are passed as State objects, not values, so the create flow reads
    // whatever they hold when it actually runs. Until the flows emit, both read false.
    suspend fun onCreate() = AlarmCreateLimitCoroutine(viewModel, hasUserLogin, isVip, confirmState, goVip, goLogin, detailAlarmState)

    // 多选状态下返回键退出多选
    installBackHandler(
        enabled = selectableListState.selectionActive.value,
    ) {
        // The handler is enabled only while selectionActive is true. It ends selection mode
        // instead of leaving the page.
        selectableListState.exitSelection()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        val lazyListState = rememberLazyListState()
        OnePixelLineWrap {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
            ) {
                if (selectableListState.selectionActive.value) {
                    // 多选激活状态下展示的操作菜单
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .statusBarsPadding()
                    ) {
                        SelectionBar(selectedState = selectableListState)
                    }
                } else {
                    // 列表滚动后标题栏切换为 surface 颜色
                    val topBarColor = animateColorAsState(
                        targetValue = if (lazyListState.firstVisibleItemIndex == 0 && lazyListState.firstVisibleItemScrollOffset <= 20) MaterialTheme.colorScheme.background
                            else MaterialTheme.colorScheme.surface,
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(topBarColor.value)
                            .statusBarsPadding()
                    ) {
                        NormalNav(
                            title = "提醒",
                            onBack = onBack,
                        )
                    }
                }
            }
        }

        DisposableEffect(Unit) {
            coroutineScope.launch(Dispatchers.Main) { viewModel.refresh() }
            onDispose { }
        }

        val isRefreshing = remember { mutableStateOf(false) }
        CommonPullToRefreshBox(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            enabled = isRefreshing.value,
            onRefresh = {
                coroutineScope.launch {
                    isRefreshing.value = true
                    viewModel.refresh()
                    isRefreshing.value = false
                }
            },
            onResume = { active ->
                if (active) {
                    // A refresh also runs whenever the box reports it has become active again.
                    coroutineScope.launch { viewModel.refresh() }
                }
            },
        ) {
            val headerState = remember { NotificationPermissionState() }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(
                    start = AppTheme.paddings.large,
                    end = AppTheme.paddings.large,
                    top = AppTheme.paddings.large,
                    bottom = 40.dp,
                ),
            ) {
                // Sorting happens inside the LazyColumn content block, so the order is recomputed
                // each time that block runs with the current viewModel.alarms.
                val alarmList = viewModel.alarms.sortedByTime()
                item {
                    // The permission row is always the first item, before the help item and the
                    // alarms.
                    NoNotificationPermissionRow(state = headerState, confirmState = confirmState)
                }
                // The help item is added only on Android and iOS.
                if (getPlatform() == Platform.Android || getPlatform() == Platform.IOS) {
                    item {
                        with(AlarmHelpItem(onNoAlarm)) { content() }
                    }
                }
                if (alarmList.isNotEmpty()) {
                    for (alarmEntity in alarmList) {
                        // The alarm id is the item key, so each row's remembered state, including
                        // its ticker, follows its alarm when the sorted order changes. Ids must be
                        // unique, because LazyColumn rejects duplicate keys.
                        item(key = alarmEntity.id) {
                            AlarmItemRow(
                                alarmEntity = alarmEntity,
                                inSelection = selectableListState.selectedItems.contains(alarmEntity),
                                selecting = selectableListState.selectionActive.value,
                                onEnableChanged = { enable ->
                                    coroutineScope.launch {
                                        // The entity is changed in place and then saved, and the
                                        // refresh reloads the list so the row reflects what was
                                        // stored.
                                        alarmEntity.enable = enable
                                        viewModel.updateAlarms(listOf(alarmEntity))
                                        viewModel.refresh()
                                    }
                                },
                                onMore = { selectableListState.toggle(alarmEntity) },
                                onEdit = { coroutineScope.launch { onEdit(alarmEntity) } },
                                onSelect = { selectableListState.toggle(alarmEntity) },
                            )
                        }
                    }
                } else {
                    // The empty placeholder has a fixed key and content type so it never clashes
                    // with alarm ids.
                    item(key = "emptyRow", contentType = "empty") {
                        Text(text = "暂无提醒")
                    }
                }
            }
        }

        // 底部操作栏
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            if (selectableListState.selectionActive.value) {
                OnePixelLineWrap(false) {
                    AlarmEditorBar(
                        enabled = selectableListState.selectedItems.isNotEmpty(),
                        onDelete = {
                            coroutineScope.launch {
                                // toList() copies the selection before exitSelection() runs, so
                                // the delete call gets the chosen alarms. Deleting, leaving
                                // selection mode and refreshing happen in that order inside one
                                // coroutine.
                                viewModel.deleteAlarms(selectableListState.selectedItems.toList())
                                selectableListState.exitSelection()
                                viewModel.refresh()
                            }
                        },
                    )
                }
            }
        }
    }

    // 非多选状态下展示新建按钮
    AnimatedVisibility(
        visible = !selectableListState.selectionActive.value,
        modifier = Modifier.fillMaxSize(),
        enter = slideIn { size -> IntOffset(size.width, 0) },
        exit = slideOut { size -> IntOffset(size.width, 0) },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(AppTheme.paddings.medium)
                .padding(bottom = AppTheme.paddings.xLarge)
                .navigationBarsPadding(),
            contentAlignment = Alignment.BottomEnd,
        ) {
            val notificationGranted = viewModel.notificationGranted.collectAsState(false)
            val exactAlarmGranted = viewModel.exactAlarmGranted.collectAsState(false)
            val requestNotificationPermission = LocalRequestNotificationPermission.current
            val requestExactAlarmPermission = LocalRequestExactAlarmPermission.current
            mainFabButton(
                onClick = {
                    coroutineScope.launch {
                        // Checks run in a fixed order, and each tap does one step. Without
                        // notification permission, a tap only requests it. With that granted but
                        // no exact-alarm permission, a tap requests that. Only when both are
                        // granted does a tap open the create flow. Both flags start false, so a
                        // tap before the flows emit requests notification permission.
                        if (!notificationGranted.value) {
                            requestNotificationPermission()
                        } else if (!exactAlarmGranted.value) {
                            requestExactAlarmPermission()
                        } else {
                            onCreate()
                        }
                    }
                },
            )
        }
    }
}

// 检查提醒权限，拿到结果后在协程中执行操作
suspend fun runWithAlarmPermission(
    platformContext: ExtraStore,
    coroutineScope: CoroutineScope,
    confirmState: CommonConfirmDialogState,
    action: suspend () -> Unit,
) {
    // The check reports back through a callback, and launching in the given scope lets the
    // suspending action run from it. A denied result does nothing.
    checkAlarmPermission(platformContext) {
        coroutineScope.launch {
            if (it.isGranted) action()
        }
    }
}

@Composable
fun AlarmEditorBar(enabled: Boolean, onDelete: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surface,
            )
            .navigationBarsPadding()
            .padding(horizontal = AppTheme.paddings.large, vertical = AppTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceAround,
    ) {
        // Two spacers with equal weight sit on either side, which keeps the single delete item
        // centred in the row.
        Spacer(modifier = Modifier.weight(0.5f))
        EditTabMenuItem(
            enabled = enabled,
            icon = Res.drawable.icEditDelete,
            label = "删除",
            color = MaterialTheme.colorScheme.error.copy(alpha = 0.8f),
            onClick = onDelete
        )
        Spacer(modifier = Modifier.weight(0.5f))
    }
}

@Composable
fun AlarmItemRow(
  alarmEntity: AlarmEntity,
  inSelection: Boolean,
  selecting: Boolean,
  onEnableChanged: (Boolean) -> Unit,
  onMore: () -> Unit,
  onEdit: () -> Unit,
  onSelect: () -> Unit,
) {
    // The value only serves as a remember key below, so its content does not matter. It starts at
    // 0, and the first update comes after 10 seconds.
    val currentSecond = remember { mutableStateOf(0L) }

    // 每 10 秒刷新一次当前时间
    LaunchedEffect(key1 = Unit) {
        // The loop never ends by itself. It is cancelled when the row leaves the composition,
        // because it runs in a LaunchedEffect.
        while (true) {
            delay(10 * 1000L)
            currentSecond.value = nowMillis()
        }
    }

    // Keying on updateTime and the tick makes the expiry check rerun after an edit and at least
    // every 10 seconds, so a row turns stale without a reload.
    val outOfDate = remember(alarmEntity, alarmEntity.updateTime, currentSecond.value) {
        alarmEntity.outOfDate()
    }

    // An alarm counts as enabled only if its flag is on and it is not out of date. So an enabled
    // alarm whose time has passed shows as off.
    val isEnable = remember(currentSecond.value, alarmEntity.updateTime, outOfDate) {
        alarmEntity.enable && !outOfDate
    }

    // In selection mode every row is fully opaque. Otherwise a disabled or expired row fades to
    // 0.4 opacity.
    val rowAlpha by animateFloatAsState(
        targetValue = if (selecting || isEnable) 1f else 0.4f
    )

    val rowColor by animateColorAsState(
        targetValue = if (inSelection) MaterialTheme.colorScheme.secondaryContainer
            else MaterialTheme.colorScheme.surface,
    )

    // The faded alpha is applied twice, once to the background colour here and once to the text
    // column below, so both dim together.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.medium)
            .background(color = rowColor.copy(alpha = rowAlpha))
            .combinedClickable(
                onLongClick = { if (!selecting) onMore() },
                onClick = { if (selecting) onSelect() else onEdit() },
            )
            .padding(horizontal = AppTheme.paddings.large, vertical = AppTheme.paddings.medium),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .alpha(rowAlpha)
        ) {
            // later and timeLabel are re-read on every tick and every edit, because both are
            // time-dependent text on the entity.
            val later = remember(currentSecond.value, alarmEntity, alarmEntity.updateTime) {
                alarmEntity.later
            }
            val timeLabel = remember(currentSecond.value, alarmEntity, alarmEntity.updateTime) {
                alarmEntity.timeLabel
            }
            // The title font is 1.4 times the medium size, and its line height is 1.4 times that
            // again.
            val titleFontSize = AppTheme.fontSizes.medium * 1.4
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                /**
                 * 展示时间标签
                 */
                Text(
                    text = timeLabel,
                    modifier = Modifier.weight(1f),
                    fontSize = titleFontSize,
                    fontWeight = FontWeight.Bold,
                    lineHeight = titleFontSize * 1.4f,
                )
                // animateContentSize lets the checkbox slot grow and shrink smoothly as selection
                // mode starts and ends.
                Row(modifier = Modifier.animateContentSize()) {
                    if (selecting) {
                        Spacer(modifier = Modifier.width(AppTheme.paddings.small))
                        // The check box shows whether this alarm is in the selection.
                        SelectedCheckBox(checked = inSelection)
                    }
                }
            }

            // The content line is shown only for alarms with a targetType.
            if (alarmEntity.targetType != null) {
                Text(
                    text = alarmEntity.content.content(),
                    fontSize = AppTheme.fontSizes.small,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                )
            }

            // The repeat label and the relative time are joined with " | ".
            Text(
                text = "${alarmEntity.repeat.label} | $later",
                fontSize = AppTheme.fontSizes.small,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
            )
        }
        // The switch is removed in selection mode, and the box animates its width change anchored
        // to the right edge.
        Box(modifier = Modifier.animateContentSize(alignment = Alignment.CenterEnd)) {
            if (!selecting) {
                // The switch shows the derived isEnable value, not the raw flag. Its callback
                // passes the requested new state up to onEnableChanged.
                CommonSwitch(
                    checked = isEnable,
                    onCheckedChange = { onEnableChanged(it) }
                )
            }
        }
    }
}
