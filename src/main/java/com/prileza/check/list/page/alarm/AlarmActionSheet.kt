/*
 * Builds the Compose bottom sheets for editing an alarm: the main sheet with an hour and minute
 * wheel, a repeat row, an optional checklist row and cancel, delete and save buttons, plus a
 * repeat rule picker, a notification permission banner and a checklist picker. Each sheet hands
 * flatActionSheet a flag from its state holder and reports back by emitting on that holder's flow
 * from a coroutine of the composition. The detail sheet emits null on events for a dismiss and
 * Action.Save for save. The repeat picker emits a RepeatRule on repeatChannel, and the checklist
 * picker emits a check entity on checkFlow. The top-level functions at the end do the time math:
 * they split epoch millis into a local hour and minute, and they find the next moment a rule fires
 * after now in the system time zone.
 */
package com.prileza.check.list.page.alarm

import app.resources.Res
import app.resources.icAboutQqLine
import app.resources.icCircleRight
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.domain.room.po.FolderContentCheckIds
import com.prileza.check.list.page.detail.DetailActionButton
import app.alarm.ui.AlarmRepeatTypeState
import app.alarm.ui.NotificationPermissionState
import app.alarm.ui.RepeatRule
import app.alarm.ui.SelectCheckActionSheetState
import app.detail.share.PermissionStatus
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import app.setting.SettingFloatCard
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import app.theme.Layout
import app.theme.LocalAppState
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonHorizontalScrollerBar as HorizontalScrollIndicator
import app.list.base.ItemPicker
import app.util.formatDate
import app.check.PlatformUseCase
import app.check.SettingUseCase

/**
 * Main alarm sheet. state supplies visible, enabled, confirmChecked, repeatRule, timeMillis and
 * deletable, and it receives results on events. repeatState and selectState go to the coroutine
 * helpers when their rows are tapped. The permission banner and the delete path share
 * confirmState. The checklist row exists only when selectState is non-null.
 */
@Composable
fun AlarmDetailActionSheet(
    state: AlarmDialogState,
    repeatState: AlarmRepeatTypeState,
    selectState: SelectCheckActionSheetState? = null,
    confirmState: CommonConfirmDialogState,
) {
    // This one scope, tied to this composition, launches every emission and helper call below.
    // Leaving the composition cancels whatever is still running in it.
    val coroutineScope = rememberCoroutineScope()

    // Closes the sheet without a result
    suspend fun dismiss() {
        // Emitting null rather than an Action reports a close without saving. The same path serves
        // both the outside dismiss and the cancel button.
        state.events.emit(null)
    }

    flatActionSheet(state.visible.value, onDismissRequest = {
        coroutineScope.launch {
            dismiss()
        }
    }) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = Layout.roundShape.largeRadius,
                        topEnd = Layout.roundShape.largeRadius,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                // Keeps touches from reaching the content behind the sheet
                .pointerInput(Unit) { detectTapGestures { } }
                .padding(Layout.padding.medium)
                .navigationBarsPadding()
                .animateContentSize(),
        ) {
            Text(
                text = "设置提醒",
                fontSize = Layout.fontSize.large,
            )
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            // Remembered so the permission status survives recompositions of this sheet. The row
            // below fills it in through its own effect.
            val notificationPermissionState = remember { NotificationPermissionState() }
            NoNotificationPermissionRow(
                modifier = Modifier
                    .padding(bottom = Layout.padding.medium),
                state = notificationPermissionState,
                confirmState = confirmState,
            )
            // derivedStateOf recomputes only when a state value read inside changes, not as the
            // clock runs. A shown time therefore stays as it is until enabled, confirmChecked,
            // repeatRule or timeMillis change.
            val timeText by remember {
                derivedStateOf {
                    // The "off" text appears only when enabled is true and confirmChecked is false. In
                    // every other case the next trigger time is shown.
                    if ((state.enabled.value && state.confirmChecked.value) || !state.enabled.value)
                        // Formats the millis from calculateNextTriggerTime as year-month-day
                        // followed by 24-hour time, without seconds.
                        calculateNextTriggerTime(state.repeatRule.value, state.timeMillis.value).formatDate("yyyy-MM-dd HH:mm")
                    else
                        "提醒已关闭"
                }
            }
            // tnum asks for tabular figures, so each digit takes the same width and the line keeps
            // its width as the time changes.
            Text(
                text = timeText,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = Layout.fontSize.small,
                style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum"),
            )
            Spacer(modifier = Modifier.height(Layout.padding.large))
            // Both wheels sit in a fixed 220 dp square and fill its height.
            Box(modifier = Modifier.size(220.dp)) {
                Box(modifier = Modifier.fillMaxSize()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Seeded once from timeMillis at first composition through
                        // dateMillis2HourAndMinute. With no key, later changes to timeMillis don't
                        // reset the wheels. Each wheel writes a new Pair, and Pair compares by
                        // value, so picking the same hour and minute again leaves the state
                        // unchanged.
                        val hourMinute = remember {
                            val (hour, minute) = dateMillis2HourAndMinute(state.timeMillis.value)
                            mutableStateOf(Pair(hour, minute))
                        }
                        // Keyed on the pair, so each new hour or minute restarts the effect and
                        // cancels any earlier run still in progress. It also runs once on entry
                        // with the seeded value.
                        LaunchedEffect(hourMinute.value) {
                            val (hour, minute) = hourMinute.value
                            UpdateAlarmTimeCoroutine(hourMinute, state, state)()
                        }
                        // Indices equal the values: hour 7 is at index 7 and minute 45 at index
                        // 45. indexOf below therefore never returns -1 for an hour from 0 to 23 or
                        // a minute from 0 to 59.
                        val hours = remember { (0..23).toList() }
                        val minutes = remember { (0..59).toList() }

                        @Composable
                        fun ItemInner(selected: Boolean, number: Int, alignment: Alignment) {
                            val fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                            val alpha by animateFloatAsState(if (selected) 1f else 0.4f)
                            val fontSize by animateIntAsState(if (selected) 24 else 18)
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = alignment,
                            ) {
                                // A square box the height of the cell, inset by medium padding,
                                // holds the number centered. The outer alignment pushes that
                                // square toward the colon side.
                                Box(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .padding(horizontal = Layout.padding.medium)
                                        .aspectRatio(1f),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        text = number.toString().padStart(2, '0'),
                                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = alpha),
                                        fontSize = fontSize.sp,
                                        fontWeight = fontWeight,
                                        style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum"),
                                    )
                                }
                            }
                        }

                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        ) {
                            // Only the hour part of the pair is replaced. The minute is read fresh
                            // from the state, so the two wheels never overwrite each other's
                            // choice.
                            ItemPicker(
                                itemCount = hours.size,
                                initialIndex = hours.indexOf(hourMinute.value.first),
                                onIndexChanged = { index ->
                                    val (_, minute) = hourMinute.value
                                    hourMinute.value = Pair(hours[index], minute)
                                },
                                placeholder = { Text(text = "时") },
                            ) { index, selected ->
                                ItemInner(selected, hours[index], Alignment.CenterEnd)
                            }
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxHeight(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = ":",
                                fontSize = Layout.fontSize.huge,
                            )
                        }
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        ) {
                            // Mirrors the hour picker: it keeps the hour, swaps in minutes[index],
                            // and uses CenterStart to move the digits toward the colon on their
                            // left.
                            ItemPicker(
                                itemCount = minutes.size,
                                initialIndex = minutes.indexOf(hourMinute.value.second),
                                onIndexChanged = { index ->
                                    val (hour, _) = hourMinute.value
                                    hourMinute.value = Pair(hour, minutes[index])
                                },
                                placeholder = { Text(text = "分") },
                            ) { index, selected ->
                                ItemInner(selected, minutes[index], Alignment.CenterStart)
                            }
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(Layout.padding.medium * 3))
            SettingFloatCard {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Launched in the sheet's scope, so the helper is cancelled if the
                                // sheet leaves composition while it waits.
                                coroutineScope.launch {
                                    // The picker's answer becomes the repeat rule.
                                    RefreshStateCoroutine(repeatState, state)()
                                }
                            }
                            .padding(Layout.padding.medium),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(text = "重复", fontSize = Layout.fontSize.small)
                        Spacer(modifier = Modifier.weight(1f))
                        // Reads repeatRule.value during composition, so a new rule written there
                        // redraws this label.
                        Text(text = state.repeatRule.value.label, fontSize = Layout.fontSize.small)
                    }
                    // Without a select state the checklist row is left out, and the card holds
                    // only the repeat row.
                    if (selectState != null) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The picked checklist becomes the alarm's target.
                                    coroutineScope.launch { LoadAlarmEntityCoroutine(selectState, state)() }
                                }
                                .padding(Layout.padding.medium),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(text = "选择检查单", fontSize = Layout.fontSize.small)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(Layout.padding.large))
            // Cancel goes through the same dismiss as a tap outside the sheet, so it emits null.
            MainConfirmButton(
                text = "取消",
                textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                background = MaterialTheme.colorScheme.surface,
                onConfirm = {
                    coroutineScope.launch {
                        dismiss()
                    }
                },
            )
            Spacer(modifier = Modifier.height(Layout.padding.small))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                // The delete button and its spacer sit inside the same branch. When nothing can be
                // deleted, the save button alone takes the full row width. When both are shown,
                // weight 1 each gives them equal halves.
                if (state.deletable.value) {
                    DetailActionButton(
                        Modifier.weight(1f),
                        "删除",
                        MaterialTheme.colorScheme.error,
                    ) {
                        coroutineScope.launch {
                            // Delete is handed to a helper together with the shared confirm dialog
                            // state, instead of emitting an action here.
                            AlarmDeleteConfirmAction(confirmState, state)()
                        }
                    }
                    Spacer(modifier = Modifier.width(Layout.padding.tiny))
                }
                MainConfirmButton(
                    modifier = Modifier.weight(1f),
                    text = "保存",
                    onConfirm = {
                        coroutineScope.launch {
                            // This is the only place this sheet emits a non-null action.
                            state.events.emit(AlarmDialogState.Action.Save)
                        }
                    })
            }
        }
    }
}

/**
 * Picker for the repeat rule, shown through the requesting flag. Every exit emits a RepeatRule on
 * repeatChannel: either the tapped option or, on dismiss, the current one. No exit emits null.
 */
@Composable
fun AlarmRepeatTypePickerSheet(state: AlarmRepeatTypeState) {
    val coroutineScope = rememberCoroutineScope()

    // Closes the sheet without a result
    suspend fun dismiss() {
        // Re-emitting the current rule makes a cancel look the same as choosing what was already
        // set.
        state.repeatChannel.emit(state.repeatType.value)
    }

    flatActionSheet(state.requesting.value, onDismissRequest = {
        coroutineScope.launch { dismiss() }
    }) {
        // The navigation bar and medium padding come before the clip. They form a margin around a
        // rounded card whose content gets the second medium padding.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .navigationBarsPadding()
                .padding(Layout.padding.medium)
                .fillMaxWidth()
                .clip(RoundedCornerShape(Layout.roundShape.large))
                .background(MaterialTheme.colorScheme.background)
                .padding(Layout.padding.medium)
                .animateContentSize()
        ) {
            Text(text = "重复", fontSize = Layout.fontSize.large)
            Spacer(modifier = Modifier.height(Layout.padding.large))
            // One row per RepeatRule entry, in declaration order. The entry equal to repeatType
            // gets the surface background and a check icon, and every other entry gets the plain
            // background.
            RepeatRule.entries.forEach { option ->
                val checked = option == state.repeatType.value
                // animateColorAsState is called inside the loop. The number and order of calls
                // stay fixed because the entries never change, so each row keeps its own
                // animation.
                val backgroundColor by animateColorAsState(
                    if (checked) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(Layout.roundShape.medium)
                        .background(backgroundColor)
                        .clickable {
                            // Emits the tapped option even when it is already the checked one.
                            coroutineScope.launch { state.repeatChannel.emit(option) }
                        }
                        .padding(Layout.padding.medium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = option.label, fontSize = Layout.fontSize.large)
                    Spacer(modifier = Modifier.weight(1f))
                    if (checked) {
                        Icon(
                            painter = painterResource(Res.drawable.icCircleRight),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            MainConfirmButton(
                text = "取消",
                textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                background = MaterialTheme.colorScheme.surface,
                onConfirm = {
                    coroutineScope.launch { dismiss() }
                },
            )
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}

/**
 * Banner shown only while the permission status is not Authorized. Tapping it hands off to
 * NotificationPermissionRequest along with the shared confirm dialog. The caller's modifier
 * applies only to the banner box, so padding passed in, such as the alarm sheet's bottom padding,
 * disappears with the banner and leaves no gap.
 */
@Composable
internal fun NoNotificationPermissionRow(
    modifier: Modifier = Modifier,
    state: NotificationPermissionState,
    confirmState: CommonConfirmDialogState,
) {
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
    ) {
        val context = LocalAppState.current
        val platformUseCase: PlatformUseCase = koinInject()
        // Collected as Compose state, so each new value triggers the effect below.
        val status by platformUseCase.foregroundState().collectAsState()
        // Keyed on status, the check runs once on entry and again each time status changes. A
        // permission granted outside the app is picked up when that value next changes.
        LaunchedEffect(status) {
            state.checkPermission(context)
        }
        // Any status other than Authorized shows the banner. animateContentSize on the column
        // animates it in and out.
        if (state.permissionState.value != PermissionStatus.Authorized) {
            Box(modifier = modifier) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(Layout.roundShape.medium)
                        .background(MaterialTheme.colorScheme.error.copy(alpha = 0.2f))
                        .clickable {
                            coroutineScope.launch {
                                // The request asks through the shared confirm dialog where the
                                // user has to agree or go to the settings.
                                NotificationPermissionRequest(state, confirmState, context, state)()
                            }
                        }
                        .padding(horizontal = Layout.padding.medium, vertical = Layout.padding.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "⚠️ 请点击授予通知权限~",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.error,
                        fontSize = Layout.fontSize.small,
                    )
                    Icon(
                        painter = painterResource(Res.drawable.icAboutQqLine),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = MaterialTheme.colorScheme.error.copy(alpha = 0.6f),
                    )
                }
            }
        }
    }
}

/**
 * Sheet for picking a checklist from folders. A strip of folder titles sets selectedFolderId, and
 * a two-column grid lists that folder's checks. Tapping a check emits its entity on checkFlow.
 * Checks whose ids are in the folder's topIds get the tertiary container background.
 */
@Composable
fun SelectCheckActionSheet(state: SelectCheckActionSheetState) {
    val coroutineScope = rememberCoroutineScope()
    val settingUseCase: SettingUseCase = koinInject()
    // This sheet's visibility follows state.loading. Dismissing it clears the selection: no check
    // is the result.
    flatActionSheet(state.loading.value, onDismissRequest = {
        coroutineScope.launch { SelectCheckClearAction(state)() }
    }) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.72f)
                .clip(
                    RoundedCornerShape(
                        topStart = Layout.roundShape.largeRadius,
                        topEnd = Layout.roundShape.largeRadius,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                // Keeps touches from reaching the content behind the sheet
                .pointerInput(Unit) { detectTapGestures { } }
                .padding(top = Layout.padding.small)
        ) {
            Text(
                text = "选择检查单",
                fontSize = Layout.fontSize.large,
            )
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            val listState = rememberLazyListState()
            val folders = state.folders
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.tertiaryContainer)
                    .padding(vertical = Layout.padding.tiny)
            ) {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp),
                    state = listState,
                    contentPadding = PaddingValues(horizontal = Layout.padding.small),
                ) {
                    // A plain for loop adds one unkeyed item per folder, so the LazyRow tracks its
                    // items by position.
                    for (folder in folders) {
                        item {
                            Text(
                                text = folder.folderTitle,
                                modifier = Modifier
                                    .clickable { state.selectedFolderId.value = folder.id }
                                    .padding(horizontal = Layout.padding.small),
                            )
                        }
                    }
                }
                // The indicator reads the same listState as the strip, so it follows the strip's
                // scroll position.
                HorizontalScrollIndicator(
                    listState,
                    PaddingValues(
                        top = Layout.padding.tiny,
                        end = Layout.padding.small,
                        start = Layout.padding.small,
                    ),
                )
            }
            OnePixelLine()
            // Falls back to the first folder when no folder matches the selected id, for instance
            // when selectedFolderId holds none of the ids. With no folders at all the result is
            // null, and the grid shows only the empty row.
            val folderDetail = state.folders.firstOrNull { it.id == state.selectedFolderId.value }
                ?: state.folders.firstOrNull()
            // Null when there is no folder, no entity or no content. In that case no check is
            // marked as top.
            val topIds = (folderDetail?.folderEntity?.content as FolderContentCheckIds?)?.topIds
            val itemSpacing = 4.dp
            // Content padding is 7 dp at the start, 4 dp at the top, 7 dp at the end and 40 dp at
            // the bottom. With each cell's own 4 dp padding, cells sit 11 dp from the sides and 8
            // dp from each other.
            LazyVerticalGrid(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(Layout.roundShape.medium),
                state = rememberLazyGridState(),
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(
                    3.dp + itemSpacing,
                    itemSpacing,
                    3.dp + itemSpacing,
                    40.dp,
                ),
            ) {
                folderDetail?.checkDetailList?.forEach { checkDetail ->
                    item(key = checkDetail.id, contentType = "item") {
                        // == true turns a null topIds into false.
                        val isTop = topIds?.contains(checkDetail.id) == true
                        Box(
                            modifier = Modifier
                                .padding(itemSpacing)
                                .clip(Layout.roundShape.medium)
                                .background(
                                    if (isTop) MaterialTheme.colorScheme.tertiaryContainer
                                    else MaterialTheme.colorScheme.surface
                                )
                                .clickable {
                                    // Every tap emits, so several quick taps emit the entity
                                    // several times.
                                    coroutineScope.launch { state.checkFlow.emit(checkDetail.checkEntity) }
                                }
                                .padding(Layout.padding.small),
                        ) {
                            Text(text = checkDetail.title, fontSize = Layout.fontSize.small)
                        }
                    }
                }
                // True both for a null folder and for a folder with no checks. The single row
                // spans both columns through maxLineSpan.
                if (folderDetail?.checkDetailList.isNullOrEmpty()) {
                    item(
                        key = "emptyRow",
                        span = { GridItemSpan(maxLineSpan) },
                        contentType = "empty",
                    ) {
                        Text(text = "暂无检查单")
                    }
                }
            }
        }
    }
}

/**
 * Reads the epoch millis in the system default time zone, so the same millis give different pairs
 * on devices in different zones. For example, millis 0 gives (0, 0) in UTC and (8, 0) in a UTC+8
 * zone.
 */
fun dateMillis2HourAndMinute(dateMillis: Long): Pair<Int, Int> {
    val dateTime = Instant.fromEpochMilliseconds(dateMillis).toLocalDateTime(TimeZone.currentSystemDefault())
    return Pair(dateTime.hour, dateTime.minute)
}

/**
 * Returns the epoch millis of the next moment strictly after now at which the rule's hour and
 * minute fall, in the system default zone. Only the hour and minute of scheduledTimeMillis count:
 * its date and seconds are dropped, so a past and a far-future schedule give the same answer. Once
 * and EveryDay share one branch and yield the same result.
 */
fun calculateNextTriggerTime(repeatType: RepeatRule, scheduledTimeMillis: Long): Long {
    val now = Clock.System.now()
    val timeZone = TimeZone.currentSystemDefault()
    val baseDate = now.toLocalDateTime(timeZone)
    val scheduledDate = Instant.fromEpochMilliseconds(scheduledTimeMillis).toLocalDateTime(timeZone)
    when (repeatType) {
        RepeatRule.Once, RepeatRule.EveryDay -> {
            val todayDate = dateTimeAfterDays(baseDate, scheduledDate, 0)
            // A slot today at or before now rolls over to tomorrow. At 14:30, a 09:00 alarm gives
            // tomorrow 09:00 and an 18:15 alarm gives today 18:15. At exactly 09:00:00, a 09:00
            // alarm also goes to tomorrow because of the <= comparison.
            val nextDate = if (todayDate.toInstant(timeZone) <= now) {
                dateTimeAfterDays(baseDate, scheduledDate, 1)
            } else {
                todayDate
            }
            return nextDate.toInstant(timeZone).toEpochMilliseconds()
        }
        RepeatRule.WeekDay -> {
            // Walks forward one day at a time from today until it reaches a Monday-to-Friday date
            // whose slot is after now. On a Friday at 20:00 with an 08:00 alarm, day 0 is Friday
            // but already past, days 1 and 2 are the weekend, and day 3 gives Monday 08:00. The
            // worst case is a late Friday, so the loop ends after at most four passes.
            var days = 0
            while (true) {
                val nextDate = dateTimeAfterDays(baseDate, scheduledDate, days)
                val dayOfWeek = nextDate.date.dayOfWeek
                // DayOfWeek is ordered with Monday first, so this range covers exactly Monday
                // through Friday.
                if (dayOfWeek in DayOfWeek.MONDAY..DayOfWeek.FRIDAY && nextDate.toInstant(timeZone) > now) {
                    return nextDate.toInstant(timeZone).toEpochMilliseconds()
                }
                days += 1
            }
        }
    }
}

// Date of baseDateTime moved by the given days, with the hour and minute of timeDateTime
fun dateTimeAfterDays(baseDateTime: LocalDateTime, timeDateTime: LocalDateTime, days: Int): LocalDateTime {
    // Adding days to the LocalDate rolls over month and year ends. For example, the 31st of a
    // 31-day month plus one day gives the 1st of the next month.
    val date = baseDateTime.date.plus(days, DateTimeUnit.DAY)
    // The five-argument constructor leaves seconds and nanoseconds at zero, so every trigger time
    // lands on a whole minute.
    return LocalDateTime(date.year, date.monthNumber, date.dayOfMonth, timeDateTime.hour, timeDateTime.minute)
}
