/*
 * Builds a month calendar UI: a paged month grid, a year and month wheel panel, and a combined
 * date-and-time panel, all driven by one shared CalendarState. The top-level helpers convert
 * between epoch milliseconds, (year, month, day) triples and pager page numbers, with page
 * INITIAL_PAGE standing for the current month. CalendarWithPager reads state.selectedTimestamp and
 * state.range and stores its pager in state.pagerState so the arrow buttons can scroll it. A
 * tapped day goes back through state.selectTimestamp with the old hour and minute kept.
 * CalendarWithTimePicker wraps that calendar with an hour and minute popup that writes back with
 * the date kept. Every conversion here uses the system default time zone.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.painterResource

import app.resources.Res
import app.resources.icArrowUp

import app.theme.Layout

import app.util.isSameDay

import kotlin.math.ceil

/**
 * Half of Int.MAX_VALUE, so with a page count of Int.MAX_VALUE the pager can move roughly a
 * billion months backward or forward from the current month before reaching either end.
 */
private const val INITIAL_PAGE = Int.MAX_VALUE / 2

// ——————————————————————————————————————————————————————————————
// 纯函数
// ——————————————————————————————————————————————————————————————

// 目标月份月初是星期几（周一 = 0 … 周日 = 6）
fun firstDayOffset(year: Int, month: Int): Int {
    // The month is expected in 1..12, as Month(number) is built from it. For example, a month
    // whose first day is a Wednesday gives 2, so MonthView leaves two blank cells before day 1.
    return LocalDate(year, Month(month), 1).dayOfWeek.ordinal
}

// INITIAL_PAGE 对应当前月，其余月份按与当前月相差的月数偏移
fun monthIndexOf(year: Int, month: Int): Int {
    // Reads the clock on every call, so the page for a given month is always measured from the
    // month that is current at call time.
    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    // Months are counted as year * 12 + zero-based month. For example, March 2024 gives 2024 * 12
    // + 2 = 24290.
    val baseMonths = today.year * 12 + (today.monthNumber - 1)
    val targetMonths = year * 12 + (month - 1)
    // Continuing the example, January 2025 is 24300, so it maps to INITIAL_PAGE + 10. The current
    // month itself maps to INITIAL_PAGE exactly.
    return INITIAL_PAGE + (targetMonths - baseMonths)
}

// 页码换算为（年, 月）
fun pageToYearMonth(page: Int): Pair<Int, Int> {
    // Inverse of monthIndexOf. It uses the same base month count, so a round trip through both
    // functions returns the starting year and month as long as the current month has not changed
    // in between.
    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    val currentSeq = today.year * 12 + (today.monthNumber - 1)
    val seq = currentSeq + (page - INITIAL_PAGE)
    // Splits the month count back into a year and a one-based month. For example, 24300 / 12 =
    // 2025 and 24300 % 12 + 1 = 1, giving January 2025.
    return (seq / 12) to (seq % 12 + 1)
}

// 返回该时间戳的（时, 分）
fun millisToYearMonth(millis: Long): Pair<Int, Int> {
    // Converts the instant in the system default zone, so the same millis can give a different
    // hour on devices in other zones.
    val date = Instant.fromEpochMilliseconds(millis).toLocalDateTime(TimeZone.currentSystemDefault())
    return Pair(date.hour, date.minute)
}

/**
 * Current local date as (year, month, day), using the same one-based month as the other triples
 * here.
 */
fun today(): Triple<Int, Int, Int> {
    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    return Triple(today.year, today.monthNumber, today.dayOfMonth)
}

/**
 * Inclusive span of 201 years centred on the current year. It supplies the items of the year
 * wheel, so a year outside it has no matching wheel index.
 */
fun yearRange(): Pair<Int, Int> {
    val currentYear = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year
    return (currentYear - 100) to (currentYear + 100)
}

/**
 * Checks the date against an inclusive range. A null range, or a null bound on either side, leaves
 * that side open.
 */
fun isDateSelectable(
    date: Triple<Int, Int, Int>,
    range: Pair<Triple<Int, Int, Int>?, Triple<Int, Int, Int>?>?,
): Boolean {
    val minDate = range?.first
    val maxDate = range?.second
    // For example, with min (2025, 3, 10), the date (2025, 3, 10) passes because compareDates
    // gives 0, while (2025, 3, 9) fails.
    val afterOrEqualMin = minDate == null || compareDates(date, minDate) >= 0
    val beforeOrEqualMax = maxDate == null || compareDates(date, maxDate) <= 0
    return afterOrEqualMin && beforeOrEqualMax
}

// ——————————————————————————————————————————————————————————————
// 组合式：分页月份日历
// ——————————————————————————————————————————————————————————————

@Composable
fun CalendarWithPager(
    state: CalendarState,
) {
    // Scope tied to this composable, used by the arrow buttons to launch animated page scrolls.
    val scope = rememberCoroutineScope()

    // selectedTimestamp 变化时重置当前显示的年月
    val currentSelected = state.selectedTimestamp.value
    // When a timestamp in another month is selected, the header goes back to that month. Paging or
    // using the wheels only changes this local state.
    val (selectedYear, selectedMonth) = millisToDate(currentSelected)
    val pickerState = remember(selectedYear, selectedMonth) {
        // Reads the same timestamp that produced the keys, so the new state starts at the selected
        // year and month.
        val (year, month) = millisToDate(state.selectedTimestamp.value)
        mutableStateOf(Pair(year, month))
    }

    // Switches the body between the year and month wheel panel and the month pager. It also
    // controls whether the paging arrows are shown.
    var isPickerVisible by remember { mutableStateOf(false) }

    // The header text turns to the primary colour while the wheels are open, and animates between
    // the two colours.
    val textColorBase = if (isPickerVisible) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
    }
    val textColor by animateColorAsState(textColorBase)

    // 箭头旋转动画
    val arrowRotation by animateFloatAsState(
        targetValue = if (isPickerVisible) 90f else 0f,
    )

    val yearMonth = pickerState.value
    // Built from pickerState rather than from the selected timestamp, so the header follows both
    // wheel changes and paging. For example, (2025, 3) shows "2025年 3月".
    val currentMonthDisplay = yearMonth.first.toString() + "年" + " " + yearMonth.second.toString() + "月"

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部栏：点击月份文字切换拾取器
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Only this inner row, holding the header text and the arrow, toggles the picker on
            // tap.
            Row(
                modifier = Modifier
                    .pointerInput(Unit) {
                        detectTapGestures {
                            isPickerVisible = !isPickerVisible
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = currentMonthDisplay,
                    color = textColor,
                    fontSize = Layout.textSize.medium,
                    fontWeight = FontWeight.Bold,
                    style = LocalTextStyle.current.copy(
                        fontFeatureSettings = "tnum"
                    )
                )
                // Spacer sized by padding alone, used as a fixed horizontal gap.
                Spacer(modifier = Modifier.padding(Layout.padding.large))
                // 可旋转的箭头
                Icon(
                    painter = painterResource(Res.drawable.icArrowUp),
                    contentDescription = null,
                    modifier = Modifier
                        .graphicsLayer { rotationZ = arrowRotation }
                        .rotate(
                            degrees = 90f
                        )
                        .size(16.dp),
                    tint = textColor
                )
            }

            // Takes up the free width so the paging arrows sit at the end of the header.
            Spacer(modifier = Modifier.weight(1f))

            // The offset pulls the buttons 14dp to the right, into the row's 16dp end padding.
            // animateContentSize smooths the width change when the arrows appear or vanish.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .offset(x = 14.dp)
                    .animateContentSize(alignment = Alignment.Center)
            ) {
                // 翻页箭头按钮，rotate 为图标旋转角度
                @Composable
                fun Arrow(rotate: Float = 90f, onClick: () -> Unit) {
                    // Round 36dp touch target, with the icon filling 72% of it. The default 90°
                    // rotation is used for "next", and -90° is passed for "previous".
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .aspectRatio(1.2f)
                            .clip(CircleShape)
                            .clickable(onClick = onClick)
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.icArrowUp),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize(0.72f)
                                .rotate(rotate)
                                .align(Alignment.Center),
                            tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
                        )
                    }
                }

                // The arrows exist only while the pager is on screen, since they scroll whatever
                // pager is held in state.pagerState.
                if (!isPickerVisible) {
                    Arrow(rotate = -90f) { goToPreviousPage(scope, state) }
                    Spacer(modifier = Modifier.width(Layout.padding.small))
                    Arrow { goToNextPage(scope, state) }
                }
            }
        }

        Spacer(modifier = Modifier.height(Layout.padding.extraSmall))

        // 主体：要么显示拾取器（年/月面板），要么显示 pager 日历
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            androidx.compose.animation.AnimatedVisibility(
                visible = isPickerVisible,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // Half-width centred row. The year wheel gets weight 1 and the month wheel
                    // gets weight 0.6.
                    Row(modifier = Modifier.fillMaxWidth(0.5f).align(Alignment.Center)) {
                        @Composable
                        fun ItemInner(selected: Boolean, text: String) {
                            // Wheel label style: the selected item is bold at alpha 1 and 20sp,
                            // the others are normal weight at alpha 0.4 and 16sp. Alpha and size
                            // animate on change.
                            val fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                            val alpha by animateFloatAsState(if (selected) 1f else 0.4f)
                            val fontSize by animateFloatAsState(if (selected) 20f else 16f)
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Text(
                                    text = text,
                                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = alpha),
                                    fontSize = fontSize.sp,
                                    fontWeight = fontWeight
                                )
                            }
                        }

                        // 缓存列表，避免每次重组都重建 List
                        val yearsList = remember {
                            // Remembered once for this composition, so the year list keeps the
                            // span computed when the wheel panel first appeared.
                            val (from, to) = yearRange()
                            (from..to).toList()
                        }
                        val monthsList = remember { (1..12).toList() }

                        // 年选择器
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                        ) {
                            // Position of the header's current year in the list, used only as the
                            // wheel's starting index.
                            val selectedIndex = yearsList.indexOf(pickerState.value.first)
                            // Each wheel move replaces only the year and keeps the month. That
                            // updates the header at once, and sets the month the pager opens at
                            // when the picker closes.
                            ItemPicker(
                                itemCount = yearsList.size,
                                initialIndex = selectedIndex,
                                onIndexChanged = { i ->
                                    val (_, month) = pickerState.value
                                    pickerState.value = Pair(yearsList[i], month)
                                    pickerFeedback()
                                },
                                placeholder = {}
                            ) { index, selected ->
                                ItemInner(selected, yearsList[index].toString())
                            }
                        }

                        // 月选择器
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(0.6f)
                        ) {
                            // Months are 1..12, so the index is normally the month minus one.
                            val selectedIndex = monthsList.indexOf(pickerState.value.second)
                            // Each wheel move replaces only the month and keeps the year, then
                            // calls pickerFeedback.
                            ItemPicker(
                                itemCount = monthsList.size,
                                initialIndex = selectedIndex,
                                onIndexChanged = { i ->
                                    val (year, _) = pickerState.value
                                    pickerState.value = Pair(year, monthsList[i])
                                    pickerFeedback()
                                },
                                placeholder = {}
                            ) { index, selected ->
                                ItemInner(selected, monthsList[index].toString())
                            }
                        }
                    }
                }
            }

            androidx.compose.animation.AnimatedVisibility(
                visible = !isPickerVisible,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // AnimatedVisibility drops this content after it fades out, so each time the
                // picker closes a new pager state is created here. It opens at the year and month
                // last chosen on the wheels.
                val (year, month) = pickerState.value
                val calendarPagerState = rememberPagerState(
                    initialPage = monthIndexOf(year, month),
                    pageCount = { Int.MAX_VALUE },
                )
                // Published during composition so that goToPreviousPage and goToNextPage scroll
                // this exact pager.
                state.pagerState = calendarPagerState
                // 翻页后同步顶部显示的年月
                LaunchedEffect(calendarPagerState.currentPage) {
                    // Keyed on the settled page, so each swipe or arrow scroll rewrites the
                    // header's year and month from the page number.
                    pickerState.value = pageToYearMonth(calendarPagerState.currentPage)
                }

                Column(modifier = Modifier.fillMaxSize()) {
                    // 星期行
                    val weekHeaders = listOf("一", "二", "三", "四", "五", "六", "日")
                    // Weekday labels run from Monday to Sunday, matching the Monday = 0 offset
                    // from firstDayOffset. SpaceAround spreads them over the seven equal-width
                    // columns.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceAround
                    ) {
                        for (header in weekHeaders) {
                            Text(
                                text = header,
                                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                                fontSize = Layout.textSize.small,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    Box(modifier = Modifier.weight(1f)) {
                        // Keeps two extra pages composed on each side, so nearby months are
                        // already laid out when the user swipes.
                        HorizontalPager(
                            state = calendarPagerState,
                            modifier = Modifier.fillMaxSize(),
                            beyondViewportPageCount = 2
                        ) { page ->
                            val (pageYear, pageMonth) = pageToYearMonth(page)
                            // state.range holds millisecond bounds, which are turned into day
                            // triples here. When either end is null, MonthView gets null and
                            // treats every day as selectable.
                            val range = state.range.value
                            val rangeStart = range?.first
                            val rangeEnd = range?.second
                            // When a day is tapped, the new timestamp takes that day plus the hour
                            // and minute of the current selection, with seconds and nanos set to
                            // 0. It is converted in the system zone and passed to
                            // state.selectTimestamp.
                            MonthView(
                                year = pageYear,
                                month = pageMonth,
                                selectedDate = if (rangeStart != null && rangeEnd != null) {
                                    Pair(millisToDate(rangeStart), millisToDate(rangeEnd))
                                } else {
                                    null
                                },
                                selectedDateValue = millisToDate(state.selectedTimestamp.value),
                                onDateSelected = { (selectedYear, selectedMonth, selectedDay) ->
                                    val timeZone = TimeZone.currentSystemDefault()
                                    val current = Instant.fromEpochMilliseconds(state.selectedTimestamp.value)
                                        .toLocalDateTime(timeZone)
                                    val dateTime = LocalDateTime(
                                        selectedYear,
                                        selectedMonth,
                                        selectedDay,
                                        current.hour,
                                        current.minute,
                                        0,
                                        0
                                    )
                                    state.selectTimestamp(dateTime.toInstant(timeZone).toEpochMilliseconds())
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

// ——————————————————————————————————————————————————————————————
// 私有辅助：翻页
// ——————————————————————————————————————————————————————————————

private fun goToPreviousPage(scope: CoroutineScope, state: CalendarState) {
    // Does nothing until a pager has been composed and stored. Otherwise it animates one month
    // back from the current page.
    scope.launch {
        state.pagerState?.let { it.animateScrollToPage(it.currentPage - 1) }
    }
}

private fun goToNextPage(scope: CoroutineScope, state: CalendarState) {
    // Same as goToPreviousPage, but scrolls one month forward.
    scope.launch {
        state.pagerState?.let { it.animateScrollToPage(it.currentPage + 1) }
    }
}

// ——————————————————————————————————————————————————————————————
// CalendarWithTimePicker —— 整合了日历与时间选择器（综合面板）
// ——————————————————————————————————————————————————————————————
@Composable
fun CalendarWithTimePicker(
    state: CalendarState,
    content: @Composable () -> Unit = {}
) {
    // Used to turn the time button's measured pixel height into dp for the popup's bottom padding.
    val density = LocalDensity.current

    // 时间选择弹层显隐
    var showPopup by remember { mutableStateOf(false) }
    // 时间按钮的布局信息（用于计算弹层位置）
    var anchorCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

    // 时间拾取器内部状态，selectedTimestamp 改变时重置为其（时, 分）
    val currentSelected = state.selectedTimestamp.value
    // Keyed on the whole timestamp, so any new selection, including a day tapped in the calendar,
    // resets the wheels to that timestamp's hour and minute.
    val pickerState = remember(currentSelected) {
        val (hour, minute) = millisToYearMonth(state.selectedTimestamp.value)
        mutableStateOf(Pair(hour, minute))
    }

    // 选中的时分变化后，写回 selectedTimestamp（保留原日期）
    LaunchedEffect(pickerState.value) {
        // Runs on first composition and after every wheel change. It rebuilds the timestamp from
        // the selected date and the wheel's hour and minute, with seconds and nanos set to 0.
        val (hour, minute) = pickerState.value
        val timeZone = TimeZone.currentSystemDefault()
        val currentDateTime = Instant.fromEpochMilliseconds(state.selectedTimestamp.value)
            .toLocalDateTime(timeZone)
        // For example, a selection of 2025-03-10 08:30 with the hour wheel moved to 14 becomes
        // 2025-03-10 14:30:00.
        val newDateTime = LocalDateTime(
            currentDateTime.year,
            currentDateTime.monthNumber,
            currentDateTime.dayOfMonth,
            hour,
            minute,
            0,
            0
        )
        // Writing back changes selectedTimestamp, which recreates pickerState with the same (hour,
        // minute). Pair compares by value, so the effect key stays equal and this block does not
        // run again.
        val newTime = newDateTime.toInstant(timeZone).toEpochMilliseconds()
        state.selectTimestamp(newTime)
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The calendar takes all height left over by the time row below it.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                CalendarWithPager(state)
            }

            Spacer(modifier = Modifier.height(Layout.padding.small))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Caller-supplied content sits at the start of the time row. The weighted spacer
                // then pushes the "时间" label and the time button to the end.
                content()

                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = "时间",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                    fontSize = Layout.textSize.medium,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.width(Layout.padding.small))

                // Records the button's layout so the popup can be placed above it. Each tap opens
                // or closes the popup.
                Box(
                    modifier = Modifier
                        .onGloballyPositioned { anchorCoordinates = it }
                        .clip(Layout.shapes.small)
                        .background(MaterialTheme.colorScheme.tertiaryContainer)
                        .clickable { showPopup = !showPopup }
                        .padding(Layout.padding.medium)
                ) {
                    // Shows the wheel values rather than the stored timestamp, zero-padded. For
                    // example, (9, 5) shows "09:05".
                    val (hour, minute) = pickerState.value
                    Text(
                        text = "${formatTwoDigits(hour)}:${
                            formatTwoDigits(
                                minute
                            )
                        }",
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                        fontSize = Layout.textSize.medium,
                        fontWeight = FontWeight.Bold,
                        style = LocalTextStyle.current.copy(
                            fontFeatureSettings = "tnum"
                        )
                    )
                }
            }
        }

        // 弹层打开时，点击空白处关闭
        Box(
            modifier = Modifier.fillMaxSize().let {
                // The full-size tap catcher is attached only while the popup is open. When it is
                // closed, taps reach the calendar underneath unchanged.
                if (showPopup) {
                    it.pointerInput(Unit) {
                        detectTapGestures {
                            showPopup = false
                        }
                    }
                } else {
                    it
                }
            }
        ) {
            // Anchored at the bottom end and scaled from the bottom-right corner, so the popup
            // appears to grow out of the time button.
            AnimatedVisibility(
                visible = showPopup,
                modifier = Modifier.align(Alignment.BottomEnd),
                enter = fadeIn() + scaleIn(transformOrigin = TransformOrigin(1f, 1f)),
                exit = fadeOut() + scaleOut(transformOrigin = TransformOrigin(1f, 1f)),
            ) {
                // 弹层底部留出时间按钮的高度
                val anchorHeight = anchorCoordinates?.let { with(density) { it.size.height.toDp() } } ?: 0.dp
                // Lifts the popup above the time button by its measured height plus a small gap.
                // Before the first layout pass the height counts as 0dp.
                val bottomPadding = anchorHeight + Layout.padding.small

                // The popup takes 68% of the overlay's size, with a 16dp inset from the end edge.
                Box(
                    modifier = Modifier
                        .padding(bottom = bottomPadding)
                        .padding(end = 16.dp)
                        .fillMaxSize(0.68f)
                        .clip(Layout.shapes.large)
                        .background(MaterialTheme.colorScheme.tertiaryContainer)
                ) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        @Composable
                        fun ItemInner(index: Int, items: List<Int>, selected: Boolean, alignment: Alignment) {
                            // The alignment argument places the hour digits at the centre-end and
                            // the minute digits at the centre-start, so the two columns meet in
                            // the middle. The selected and unselected styles match the year and
                            // month wheels.
                            val fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                            val alpha by animateFloatAsState(if (selected) 1f else 0.4f)
                            val fontSize by animateFloatAsState(if (selected) 20f else 16f)
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = alignment) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .padding(horizontal = Layout.padding.extraSmall)
                                        .aspectRatio(1f),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = formatTwoDigits(items[index]),
                                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = alpha),
                                        fontSize = fontSize.sp,
                                        fontWeight = fontWeight,
                                        style = LocalTextStyle.current.copy(
                                            fontFeatureSettings = "tnum"
                                        )
                                    )
                                }
                            }
                        }

                        val itemFontSize = Layout.textSize.medium * 1.2f

                        // 选中日期与可选范围的首/末日相同时，限制可选的时分
                        val selected = state.selectedTimestamp.value
                        val range = state.range.value
                        // A range side only restricts the wheels when the selected timestamp falls
                        // on the same day as that bound.
                        val (isStartDay, isEndDay) = if (range == null) {
                            Pair(false, false)
                        } else {
                            val start = range.first
                            val end = range.second
                            Pair(
                                start != null && selected.isSameDay(start),
                                end != null && selected.isSameDay(end)
                            )
                        }
                        // The bound's (hour, minute) is kept only on the matching boundary day; on
                        // any other day it stays null and the full clock is offered.
                        val startTime = if (isStartDay) range?.first?.let { millisToYearMonth(it) } else null
                        val endTime = if (isEndDay) range?.second?.let { millisToYearMonth(it) } else null
                        log("start,end $startTime,$endTime")
                        // For example, with a range start of 09:45 on the selected day, the hours
                        // are 9..23. With a range end of 17:20 on the selected day, the hours stop
                        // at 17.
                        val fromHour = startTime?.first ?: 0
                        val toHour = endTime?.first ?: 23
                        log("fromHour,toHour ${fromHour..toHour}")
                        val hours = (fromHour..toHour).toList()
                        // The minute range depends on the hour of the stored timestamp, which the
                        // write-back effect keeps in step with the wheels.
                        val (currentHour, _) = millisToYearMonth(selected)
                        // Continuing the example, at hour 9 the minutes are 45..59 and at hour 17
                        // they are 0..20. Every other hour offers 0..59. The start bound is
                        // checked first.
                        val minutes = when {
                            startTime != null && currentHour == startTime.first -> startTime.second..59
                            endTime != null && currentHour == endTime.first -> 0..endTime.second
                            else -> 0..59
                        }.toList()

                        // 时选择器
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                        ) {
                            // The list may start above 0, so the wheel index is mapped back to an
                            // hour through hours[i], not used as the hour directly.
                            ItemPicker(
                                itemCount = hours.size,
                                initialIndex = hours.indexOf(pickerState.value.first),
                                onIndexChanged = { i ->
                                    val (_, minute) = pickerState.value
                                    pickerState.value = Pair(hours[i], minute)
                                    pickerFeedback()
                                },
                                placeholder = {}
                            ) { index, isSelected ->
                                ItemInner(index, hours, isSelected, Alignment.CenterEnd)
                            }
                        }

                        // 分选择器
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                        ) {
                            // As with hours, the minute index is mapped back through minutes[i],
                            // because the list may start at a boundary minute.
                            ItemPicker(
                                itemCount = minutes.size,
                                initialIndex = minutes.indexOf(pickerState.value.second),
                                onIndexChanged = { i ->
                                    val (hour, _) = pickerState.value
                                    pickerState.value = Pair(hour, minutes[i])
                                    pickerFeedback()
                                },
                                placeholder = {}
                            ) { index, isSelected ->
                                ItemInner(index, minutes, isSelected, Alignment.CenterStart)
                            }
                        }
                    }
                }
            }
        }
    }
}

// ——————————————————————————————————————————————————————————————
// MonthView —— 日历网格（单月展示）
// ——————————————————————————————————————————————————————————————

@Composable
fun MonthView(
    year: Int,
    month: Int,
    selectedDate: Pair<Triple<Int, Int, Int>?, Triple<Int, Int, Int>?>? = null,
    selectedDateValue: Triple<Int, Int, Int>?,
    onDateSelected: (Triple<Int, Int, Int>) -> Unit
) {
    val density = LocalDensity.current
    // Day count and leading blank cells decide both the number of rows and which cells hold real
    // days.
    val totalDays = daysInMonth(year, month)
    val startOffset = firstDayOffset(year, month)

    // 计算需要的行数，消除不必要的空白网格
    val numWeeks = ceil((totalDays + startOffset) / 7.0).toInt()

    // Today's date is read on each recomposition, only to tint today's cell.
    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    val todayYear = today.year
    val todayMonth = today.monthNumber
    val todayDay = today.dayOfMonth

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // numWeeks drops unused trailing rows. For example, 31 days with an offset of 5 needs
            // ceil(36 / 7) = 6 rows, while a 28-day month starting on Monday needs only 4.
            for (row in 0 until numWeeks) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    for (col in 0 until 7) {
                        // Numbers the cells across each row, shifted back by the offset. With an
                        // offset of 2, row 0 gives -1, 0, 1, … so day 1 sits in the third column.
                        // Values below 1 or above totalDays are blank cells.
                        val day = row * 7 + col - startOffset + 1
                        val targetDate = Triple(year, month, day)
                        val isToday = year == todayYear && month == todayMonth && day == todayDay
                        // Whole-triple equality, so a day only shows as selected on the page of
                        // its own year and month.
                        val isSelected = selectedDateValue == targetDate
                        val primary = MaterialTheme.colorScheme.primary

                        // 选中日最高优先级，其次今天加浅色背景，其余透明
                        val selectionBackgroundColor by animateColorAsState(
                            when {
                                // The selected day gets a solid primary background, which takes
                                // priority over today's faint primary tint at alpha 0.24.
                                isSelected -> primary
                                isToday -> primary.copy(alpha = 0.24f)
                                else -> Color.Transparent
                            }
                        )

                        BoxWithConstraints(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Uses the shorter side of the cell so the circle always fits. The
                            // circle takes 88% of that size and the text 44% of it.
                            val diameter = if (maxWidth > maxHeight) maxHeight else maxWidth
                            val textSize = with(density) { (diameter.toPx() * 0.44f).toSp() }
                            val inMonth = day in 1..totalDays
                            // Out-of-range days are dimmed to alpha 0.4 and, together with blank
                            // cells, cannot be clicked.
                            val selectable = isDateSelectable(targetDate, selectedDate)

                            Box(
                                modifier = Modifier
                                    .size(diameter * 0.88f)
                                    .clip(CircleShape)
                                    .graphicsLayer {
                                        alpha = if (selectable) 1f else 0.4f
                                    }
                                    .background(selectionBackgroundColor)
                                    .clickable(enabled = inMonth && selectable) {
                                        onDateSelected(targetDate)
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // Text on the selected day uses the surface colour for contrast on
                                // the primary fill. Today uses primary, and other days use muted
                                // onBackground.
                                val textColor by animateColorAsState(
                                    if (isSelected) {
                                        MaterialTheme.colorScheme.surface
                                    } else if (!isToday) {
                                        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
                                    } else {
                                        primary
                                    }
                                )
                                // Blank cells still draw an empty Text, so every cell keeps the
                                // same layout.
                                Text(
                                    text = if (inMonth) day.toString() else "",
                                    color = textColor,
                                    fontSize = textSize,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = textSize
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}


// ——————————————————————————————————————————————————————————————
// 日期比较：按年、月、日依次比较
// ——————————————————————————————————————————————————————————————
fun compareDates(d1: Triple<Int, Int, Int>, d2: Triple<Int, Int, Int>): Int {
    // Only the sign of the result matters. For example, (2025, 3, 10) against (2025, 4, 1) gives 3
    // - 4 = -1, so the first date is earlier.
    return when {
        d1.first != d2.first -> d1.first - d2.first
        d1.second != d2.second -> d1.second - d2.second
        else -> d1.third - d2.third
    }
}

// ——————————————————————————————————————————————————————————————
// 两位数格式化
// ——————————————————————————————————————————————————————————————
fun formatTwoDigits(value: Int): String {
    // Pads single digits for the time display: 7 becomes "07", while 12 stays "12".
    return if (value < 10) "0$value" else value.toString()
}

// ——————————————————————————————————————————————————————————————
// 时间戳转为（年, 月, 日）
// ——————————————————————————————————————————————————————————————
fun millisToDate(millis: Long): Triple<Int, Int, Int> {
    // Takes the calendar date of the instant in the system default zone, as a (year, one-based
    // month, day) triple.
    val date = Instant.fromEpochMilliseconds(millis).toLocalDateTime(TimeZone.currentSystemDefault()).date
    return Triple(date.year, date.monthNumber, date.dayOfMonth)
}

// ——————————————————————————————————————————————————————————————
// 计算某月的天数
// ——————————————————————————————————————————————————————————————
fun daysInMonth(year: Int, month: Int): Int {
    val start = LocalDate(year, Month(month), 1)
    // December rolls over to January 1 of the next year, because Month(13) cannot be built.
    val end = if (month == 12) LocalDate(year + 1, Month.JANUARY, 1)
    else LocalDate(year, Month(month + 1), 1)
    // The difference in epoch days between the two first-of-month dates is the month length. For
    // example, February 2024 gives 29 and April gives 30.
    return (end.toEpochDays() - start.toEpochDays())
}
