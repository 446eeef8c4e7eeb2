/*
 * Renders a collapsible calendar header above arbitrary content. Collapsed, it shows one week in a
 * pager that pages by week; expanded, it shows a six-week month grid that pages by month. A
 * year/month wheel dialog and date helpers support it. One float offset state, clamped between the
 * negative collapsed height and zero, sets the calendar area's height. Header drags, nested scroll
 * from the content below and taps on the handle all write this state, and the expanded flag is
 * re-derived from it on every recomposition. Dates reach callers as start-of-day epoch
 * milliseconds in the system time zone, both for per-day counts and for deciding when to rebuild
 * the pagers.
 */
package com.prileza.check.list.base

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import kotlinx.datetime.LocalDate
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.coroutines.launch
import app.resources.Res
import app.resources.icArrowUp
import app.theme.AppTheme
import app.list.base.CalendarContainerColor
import app.list.base.ShakeBoxState
import app.list.base.ItemPicker
import app.list.base.YearMonthPickerState
import app.list.base.pickerFeedback as performHapticFeedback
import app.list.base.yearRange
import kotlinx.datetime.Clock
import kotlinx.datetime.daysUntil
import org.jetbrains.compose.resources.painterResource

/**
 * 可展开收起的日历栏目，收起时按周翻页，展开时按月翻页
 */
@Composable
fun CalendarViewColumn(
  refreshKey: Long,
  collapseOnScroll: Boolean,
  enabled: Boolean,
  selectedDate: LocalDate,
  colors: CalendarContainerColor = CalendarContainerColor(
    MaterialTheme.colorScheme.tertiaryContainer,
    MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
  ),
  getDateCount: (Long) -> Int,
  fetchRangeData: suspend (List<LocalDate>) -> Unit,
  onDateSelected: (LocalDate) -> Unit,
  content: @Composable () -> Unit,
) {
  // 年月选择弹窗的状态
  val yearMonthPickerState = remember { YearMonthPickerState() }
  // 注册年月选择弹窗
  LocalPopupMapState.current.composables["calendar_view_column"] = {
    CalendarYearMonthPicker(yearMonthPickerState)
  }
  // maxWidth from the constraints is the only input to the calendar's size, so every height below
  // scales with the available width.
  BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current

    // 按拖动量修改偏移，限制在 [minOffset, 0] 之间
    fun dragOffset(density: Density, offsetState: MutableState<Float>, minOffset: Dp, delta: Float) {
      // Clamps from below to the collapsed offset, then from above to zero. With minOffset -200dp
      // (-600px at density 3), a current value of -590 plus a delta of -30 gives -620, which is
      // raised to -600.
      val minOffsetPx = with(density) { minOffset.toPx() }
      val next = offsetState.value + delta
      val clamped = if (next < minOffsetPx) minOffsetPx else next
      offsetState.value = if (clamped > 0f) 0f else clamped
    }

    // Runs a fresh Animatable from the current value and copies each frame into the state, so
    // currentHeight and expanded recompose throughout the 200 ms tween. It suspends until the
    // animation ends or its coroutine is cancelled.
    suspend fun animateOffsetTo(offsetState: MutableState<Float>, target: Float) {
      Animatable(offsetState.value).animateTo(
        targetValue = target,
        animationSpec = tween(durationMillis = 200, easing = LinearOutSlowInEasing),
      ) {
        offsetState.value = value
      }
    }

    // 松手后根据位置决定展开还是收起
    suspend fun settleOffset(offsetState: MutableState<Float>, minOffset: Float) {
      // minOffset is negative, so the test is true when the calendar is more than half collapsed.
      // With minOffset -600px, a release at -350 snaps to -600, while a release at -250 snaps back
      // to 0.
      animateOffsetTo(offsetState, if (offsetState.value < minOffset / 2) minOffset else 0f)
    }

    suspend fun toggleExpanded(density: Density, expanded: Boolean, minOffset: Dp, offsetState: MutableState<Float>) {
      val minOffsetPx = with(density) { minOffset.toPx() }
      // Reverses the current state: when collapsed it animates to 0 (fully open), otherwise to the
      // collapsed offset. Because expanded turns true after about 0.5% of opening, a partly open
      // calendar is treated as expanded and gets closed.
      animateOffsetTo(offsetState, if (!expanded) 0f else minOffsetPx)
    }

    // Round tappable arrow. The icon points up and the rotation turns it, so -90 degrees points
    // left and 90 points right.
    @Composable
    fun Button(rotation: Float, onClick: () -> Unit) {
      Box(
        modifier = Modifier
          .clip(AppTheme.shapes.extraLarge)
          .clickable { onClick() }
          .padding(AppTheme.dimen.paddingMedium),
        contentAlignment = Alignment.Center,
      ) {
        Icon(
          painter = painterResource(Res.drawable.icArrowUp),
          contentDescription = null,
          modifier = Modifier
            .size(18.dp)
            .graphicsLayer { rotationZ = rotation },
          tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
        )
      }
    }

    val padding = AppTheme.dimen.paddingMedium
    // 展开时日历内容的高度
    val calendarHeight = maxWidth / 1.48f
    val doublePadding = 2 * padding
    val fullHeight = doublePadding + calendarHeight
    // For a 370dp wide container, calendarHeight is 250dp, so each of the six rows is about 41.7dp
    // and the five rows hidden when collapsed total about 208.3dp.
    val rowHeight = calendarHeight / 6
    val collapsedHeight = 5 * rowHeight
    // 收起时的偏移量（负值）
    val collapsedOffset = -collapsedHeight
    // Kept in pixels because settleOffset compares it directly against the pixel offset state.
    val collapsedOffsetPx = with(density) { collapsedOffset.toPx() }
    // Starts collapsed. The state is keyed on density because the value is stored in pixels, so a
    // density change restarts from collapsed in the new scale.
    val offsetState = remember(density) {
      mutableStateOf(with(density) { collapsedOffset.toPx() })
    }
    // Because the offset spans exactly minus five rows, this ranges from doublePadding + rowHeight
    // when collapsed to fullHeight when expanded, which matches the week pager's row plus its
    // vertical padding.
    val currentHeight = fullHeight + with(density) { offsetState.value.toDp() }
    // Subtracting rowHeight and doublePadding leaves collapsedHeight plus the offset in dp, so the
    // ratio is the open fraction from 0 to 1. With collapsedHeight 208.3dp, the calendar counts as
    // expanded once it is just over 1dp open, which swaps in the month pager.
    val expanded = (currentHeight - rowHeight - doublePadding) / collapsedHeight > 0.005f
    // When the calendar is collapsed and collapseOnScroll is false, upward scrolls from the
    // content leave the calendar alone.
    val consumeScroll = expanded || collapseOnScroll
    // Rebuilt when expanded or collapseOnScroll change, because consumeScroll is captured by value
    // inside the connection.
    val nestedScrollConnection = remember(expanded, collapseOnScroll) {
      object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
          // Before the child scrolls, upward movement (negative y) shrinks the calendar first.
          // Only the amount the clamp actually applied is reported as consumed, so once the
          // calendar is fully collapsed the rest reaches the child.
          if (!consumeScroll || available.y >= 0f) return Offset.Zero
          val before = offsetState.value
          dragOffset(density, offsetState, collapsedOffset, available.y)
          return Offset(0f, offsetState.value - before)
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
          // Leftover downward movement, after the child has used what it can (for example a list
          // already at its top), opens the calendar. This path does not check consumeScroll.
          if (available.y <= 0f) return Offset.Zero
          val before = offsetState.value
          dragOffset(density, offsetState, collapsedOffset, available.y)
          return Offset(0f, offsetState.value - before)
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
          // After every fling, whether or not it moved the calendar, the offset snaps to fully
          // open or fully collapsed. The default super call returns zero velocity, so nothing
          // further is claimed.
          settleOffset(offsetState, collapsedOffsetPx)
          return super.onPostFling(consumed, available)
        }
      }
    }
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .nestedScroll(nestedScrollConnection),
    ) {
      // 改变后重建分页器，使其回到选中日期
      val resetKey = remember { mutableStateOf<Long?>(null) }
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .background(colors.bgColor)
          .pointerInput(Unit) {
            // Drags anywhere on the header feed the same clamp and are consumed so that no other
            // handler also reacts. Releasing settles the same way a fling does.
            detectVerticalDragGestures(
              onDragEnd = {
                scope.launch { settleOffset(offsetState, collapsedOffsetPx) }
              },
              onVerticalDrag = { change, dragAmount ->
                change.consume()
                dragOffset(density, offsetState, collapsedOffset, dragAmount)
              },
            )
          },
      ) {
        Spacer(modifier = Modifier.height(AppTheme.dimen.paddingMedium))
        // Start-of-day millis of the current selection. The picker callback compares against it so
        // that onDateSelected fires only when the chosen month start differs.
        val selectedMillis = startMillisOf(selectedDate)
        // 当前显示中的分页器
        val currentPagerState = remember { mutableStateOf<PagerState?>(null) }
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimen.paddingMedium),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // Drives the visibility of the back-to-today chip.
          val isToday = selectedDate == today()
          Spacer(modifier = Modifier.width(AppTheme.dimen.paddingMedium))
          Row(
            modifier = Modifier.animateContentSize(),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            val shakeState = remember { ShakeBoxState() }
            // When disabled, tapping the date text shakes it instead of opening the picker.
            ShakeBox(shakeState) {
              Text(
                text = selectedDate.toString(),
                modifier = Modifier.clickable {
                  if (enabled) {
                    // Seeds the wheels with the selected year and month. It then installs the
                    // callback the dialog calls on every wheel change: each change selects the
                    // first day of that month and sets resetKey so the pagers rebuild around it.
                    yearMonthPickerState.yearMonth.value = selectedDate.year to selectedDate.monthNumber
                    yearMonthPickerState.onDateChanged = { (year, month) ->
                      val date = LocalDate(year, month, 1)
                      val millis = startMillisOf(date)
                      if (millis != selectedMillis) onDateSelected(date)
                      resetKey.value = millis
                    }
                    yearMonthPickerState.visible.value = true
                  } else {
                    scope.launch { shakeState.startShakeAnimation() }
                  }
                },
                fontWeight = FontWeight.Bold,
              )
            }
            Spacer(modifier = Modifier.width(AppTheme.dimen.paddingLarge))
            // daysUntil is positive for future dates. A selection 3 days after today reads 3天后,
            // and one 2 days before reads 2天前.
            val days = today().daysUntil(selectedDate)
            val text = if (days == 0) "今天" else if (days > 0) "${days}天后" else "${-days}天前"
            Text(
              text = text,
              color = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
              fontSize = AppTheme.fontSize.large,
            )
          }
          Spacer(modifier = Modifier.weight(1f))
          AnimatedVisibility(
            visible = !isToday,
            enter = fadeIn() + scaleIn(),
            exit = fadeOut() + scaleOut(),
          ) {
            Box(
              modifier = Modifier
                .clip(CircleShape)
                .background(colors.backToTodayBgColor)
                .clickable {
                  // Besides selecting today, it writes resetKey so that the pager subtree keyed on
                  // it is rebuilt around today.
                  if (enabled) {
                    val date = today()
                    onDateSelected(date)
                    resetKey.value = startMillisOf(date)
                  }
                }
                .padding(
                  horizontal = AppTheme.dimen.paddingMedium,
                  vertical = AppTheme.dimen.paddingSmall,
                ),
            ) {
              Text(
                text = "今天",
                color = MaterialTheme.colorScheme.onBackground,
              )
            }
          }
          Spacer(modifier = Modifier.width(AppTheme.dimen.paddingMedium))
          Row {
            // Steps the pager shown now by one page: a week when collapsed, a month when expanded.
            // currentPagerState is null until a pager's effect has run, and in that case a tap
            // does nothing.
            Button(-90f) {
              scope.launch {
                currentPagerState.value?.let { it.animateScrollToPage(it.currentPage - 1) }
              }
            }
            Spacer(modifier = Modifier.width(AppTheme.dimen.paddingLarge))
            Button(90f) {
              scope.launch {
                currentPagerState.value?.let { it.animateScrollToPage(it.currentPage + 1) }
              }
            }
          }
          Spacer(modifier = Modifier.width(AppTheme.dimen.paddingMedium))
        }
        Spacer(modifier = Modifier.height(AppTheme.dimen.paddingSmall))
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimen.paddingMedium),
        ) {
          // Columns start on Monday, matching grids built from the Monday of each week.
          listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日").forEach {
            Text(
              text = it,
              modifier = Modifier.weight(1f),
              color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
              fontSize = 14.sp,
              fontWeight = FontWeight.Bold,
              textAlign = TextAlign.Center,
            )
          }
        }
        Spacer(modifier = Modifier.height(AppTheme.dimen.paddingMedium))
        OnePixelLine()
        // A change of resetKey discards this subtree, so the remembered start dates recompute from
        // the current selectedDate and both pagers return to page 1000.
        key(resetKey.value) {
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .height(currentHeight),
            contentAlignment = Alignment.Center,
          ) {
            // The box height follows the offset every frame, while the branch follows the expanded
            // flag, so crossing the 0.5% threshold swaps the week pager for the month pager.
            if (!expanded) {
              // 收起时按周翻页
              val initialPage = 1000
              // 2000 pages with a start at 1000 give 1000 weeks back and 999 forward from the
              // selected week.
              val pagerState = rememberPagerState(initialPage) { 2000 }
              // Hands this pager to the arrow buttons. It runs again whenever this branch enters
              // composition, so the arrows always act on the pager on screen.
              LaunchedEffect(Unit) {
                currentPagerState.value = pagerState
              }
              // Subtracts isoDayNumber - 1 days, giving the Monday of the selected week. It is
              // remembered so that later taps inside the pager do not shift the pages; only a
              // resetKey change re-centres them.
              val startOfWeek = remember { selectedDate.dateOfPreviousMonth() }
              HorizontalPager(
                state = pagerState,
                modifier = Modifier
                  .padding(vertical = padding)
                  .fillMaxWidth()
                  .height(rowHeight),
                userScrollEnabled = enabled,
              ) { page ->
                val weekStart = startOfWeek.addUnitsToDate((page - initialPage) * 7L)
                // Page 1002 gives a weekStart 14 days after startOfWeek, and the seven days run
                // Monday to Sunday.
                val weekDays = remember(weekStart) {
                  (0 until 7).map { weekStart.addUnitsToDate(it.toLong()) }
                }
                // Re-runs when the settled page or refreshKey changes. Only the page the pager
                // rests on fetches, so neighbouring pages composed during a swipe load nothing.
                LaunchedEffect(refreshKey, pagerState.settledPage) {
                  if (pagerState.settledPage == page) fetchRangeData(weekDays)
                }
                // In the week view the month used for fading is the selected date's month, so days
                // of a neighbouring month are dimmed.
                DatesRow(
                  enabled,
                  yearMonthOf(selectedDate),
                  selectedDate,
                  weekDays,
                  getDateCount,
                  onDateSelected,
                )
              }
            } else {
              // 展开时按月翻页
              val initialPage = 1000
              // Same range as the week pager, counted in months: 1000 back and 999 forward.
              val pagerState = rememberPagerState(initialPage) { 2000 }
              LaunchedEffect(Unit) {
                currentPagerState.value = pagerState
              }
              // Month of the selection when the pager was built. Page 1000 shows it, and each page
              // step adds one month.
              val startYearMonth = remember { yearMonthOf(selectedDate) }
              // A snapPositionalThreshold of 0.1 lets a slow drag past a tenth of a page settle on
              // the adjacent month.
              HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                flingBehavior = PagerDefaults.flingBehavior(
                  state = pagerState,
                  snapPositionalThreshold = 0.1f,
                ),
                userScrollEnabled = enabled,
              ) { page ->
                val pageYearMonth = startYearMonth.plusMonths((page - initialPage).toLong())
                val columns = remember(pageYearMonth) {
                  // The grid starts at the Monday on or before the 1st and spans 6 × 7 = 42 days.
                  // If the 1st is a Wednesday, the first two cells are the previous month's Monday
                  // and Tuesday. At most 6 leading days plus 31 month days is 37, so the month
                  // always fits.
                  val firstDay = pageYearMonth.atDay(1).dateOfPreviousMonth()
                  (0 until 6).map { week ->
                    (0 until 7).map { day -> firstDay.addUnitsToDate((week * 7 + day).toLong()) }
                  }
                }
                LaunchedEffect(refreshKey, pagerState.settledPage) {
                  // Fetches the whole 42-day grid, including the leading and trailing days of
                  // neighbouring months.
                  if (pagerState.settledPage == page) fetchRangeData(columns.flatten())
                }
                // Passes both heights so CalendarView can shift its grid in step with the
                // collapse.
                CalendarView(
                  enabled,
                  columns,
                  pageYearMonth,
                  selectedDate,
                  fullHeight,
                  currentHeight,
                  getDateCount,
                  onDateSelected,
                )
              }
            }
          }
        }
        OnePixelLine()
        // 拖动把手，点击切换展开与收起
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .clickable {
              // Uses the expanded value of this composition to choose the direction.
              scope.launch { toggleExpanded(density, expanded, collapsedOffset, offsetState) }
            },
        ) {
          Box(
            modifier = Modifier
              .padding(vertical = AppTheme.dimen.paddingMedium * 0.8f)
              .clip(CircleShape)
              .width(40.dp)
              .height(4.dp)
              .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.12f))
              .align(Alignment.Center),
          )
        }
        OnePixelLine()
      }
      // Takes all the remaining height through weight and clips drawing to its bounds, so the
      // content area shrinks and grows opposite the calendar.
      Box(
        modifier = Modifier
          .graphicsLayer { clip = true }
          .fillMaxWidth()
          .weight(1f),
      ) {
        content()
      }
    }
  }
}

/**
 * 年月选择弹窗
 */
@Composable
fun CalendarYearMonthPicker(state: YearMonthPickerState) {
  // Visibility lives in state.visible, and dismissing only hides the dialog. The onDateChanged
  // callback stays installed for the next opening.
  flatDialog(
    visible = state.visible.value,
    onDismissRequest = { state.visible.value = false },
  ) {
    fun updateYearMonth(yearMonth: Pair<Int, Int>) {
      // The new pair is stored before the callback runs, so the other wheel's next change reads
      // the updated value.
      state.yearMonth.value = yearMonth
      state.onDateChanged(yearMonth)
    }

    @Composable
    fun ItemInner(selected: Boolean, text: String) {
      val fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
      // The selected item animates to full opacity and 20sp, the others to 0.4 alpha and 16sp.
      val alpha by animateFloatAsState(if (selected) 1f else 0.4f)
      val fontSize by animateFloatAsState(if (selected) 20f else 16f)
      Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
      ) {
        Text(
          text = text,
          color = MaterialTheme.colorScheme.onBackground.copy(alpha = alpha),
          fontSize = fontSize.sp,
          fontWeight = fontWeight,
        )
      }
    }

    Box(
      modifier = Modifier
        .fillMaxWidth(0.72f)
        .aspectRatio(1f)
        .clip(AppTheme.shapes.medium)
        .background(MaterialTheme.colorScheme.surface),
    ) {
      Row(
        modifier = Modifier
          .fillMaxWidth(0.8f)
          .fillMaxHeight()
          .align(Alignment.Center),
      ) {
        // Computed once from yearRange(), with both ends included.
        val years = remember {
          val (startYear, endYear) = yearRange()
          (startYear..endYear).toList()
        }
        val months = remember { (1..12).toList() }
        Box(
          modifier = Modifier
            .fillMaxHeight()
            .weight(1f),
        ) {
          // indexOf yields -1 if the stored year lies outside yearRange().
          ItemPicker(
            itemCount = years.size,
            initialIndex = years.indexOf(state.yearMonth.value.first),
            onIndexChanged = { index ->
              val (_, month) = state.yearMonth.value
              updateYearMonth(years[index] to month)
              performHapticFeedback()
            },
            placeholder = {},
            itemContent = { index, selected ->
              ItemInner(selected, years[index].toString())
            },
          )
        }
        Box(
          modifier = Modifier
            .fillMaxHeight()
            .weight(0.8f),
        ) {
          // Combines the chosen month with the year currently in state, so turning either wheel
          // keeps the other's value. Months run 1 to 12, so the month is the index plus one.
          ItemPicker(
            itemCount = months.size,
            initialIndex = months.indexOf(state.yearMonth.value.second),
            onIndexChanged = { index ->
              val (year, _) = state.yearMonth.value
              updateYearMonth(year to months[index])
              performHapticFeedback()
            },
            placeholder = {},
            itemContent = { index, selected ->
              ItemInner(selected, months[index].toString())
            },
          )
        }
      }
    }
  }
}

/**
 * 月视图日历，按展开进度上移使选中的那一周保持可见
 */
@Composable
@JvmName("showCalendarView")
fun CalendarView(
  enabled: Boolean,
  columns: List<List<LocalDate>>,
  yearMonth: YearMonth,
  selectedDate: LocalDate,
  fullHeight: Dp,
  height: Dp,
  getDateCount: (Long) -> Int,
  onDateSelected: (LocalDate) -> Unit,
) {
  val density = LocalDensity.current
  // Clipping this box hides grid rows moved above its top edge by the translation below.
  Box(
    modifier = Modifier
      .graphicsLayer { clip = true }
      .fillMaxWidth(),
  ) {
    // 选中日期所在的周
    val selectedRow = remember(selectedDate) {
      // Scans every row for the selection. If selectedDate is not in this grid, the index stays 0
      // and no shift is applied.
      var index = 0
      columns.forEachIndexed { rowIndex, days ->
        days.forEach {
          if (it == selectedDate) index = rowIndex
        }
      }
      index
    }
    val padding = AppTheme.dimen.paddingMedium
    val doublePadding = 2 * padding
    // Equals CalendarViewColumn's rowHeight, since fullHeight minus both paddings is
    // calendarHeight. The offset below is (1 − open fraction) × selectedRow rows upward. With the
    // selection in row 3, the grid moves up 1.5 rows when half open and 3 rows when fully
    // collapsed, so that week sits in the single visible row.
    val rowHeight = (fullHeight - doublePadding) / 6
    // 收起进度越大，上移越多
    val offsetY = -(1 - (height - rowHeight - doublePadding) / (5 * rowHeight)) *
      with(density) { (rowHeight * selectedRow).toPx() }
    // Only height tall, while the inner column keeps fullHeight, so rows keep their size as the
    // window shrinks.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(height)
        .verticalScroll(rememberScrollState()),
    ) {
      Column(
        modifier = Modifier
          .graphicsLayer { translationY = offsetY }
          .fillMaxWidth()
          .height(fullHeight)
          .padding(vertical = padding),
      ) {
        // Each of the six rows gets an equal weighted share of the padded column.
        columns.forEach { rowDays ->
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .weight(1f),
          ) {
            DatesRow(enabled, yearMonth, selectedDate, rowDays, getDateCount, onDateSelected)
          }
        }
      }
    }
  }
}

/**
 * 一周的日期行
 */
@Composable
fun DatesRow(
  enabled: Boolean,
  yearMonth: YearMonth,
  selectedDate: LocalDate,
  rowDays: List<LocalDate>,
  getDateCount: (Long) -> Int,
  onDateSelected: (LocalDate) -> Unit,
) {
  val scope = rememberCoroutineScope()
  // Read once per composition and shared by every cell in the row.
  val today = today()
  Row(modifier = Modifier.fillMaxSize()) {
    rowDays.forEach { date ->
      val inMonth = date.monthNumber == yearMonth.month
      val isToday = date == today
      // Looked up by the date's start-of-day millis; any non-zero count shows the dot below the
      // number.
      val count = getDateCount(startMillisOf(date))
      Box(
        modifier = Modifier
          .weight(1f)
          .fillMaxHeight(),
        contentAlignment = Alignment.Center,
      ) {
        val selected = date == selectedDate
        // Background priority is selection (solid primary), then today (light tint), then
        // transparent, animated on each change.
        val backgroundColor by animateColorAsState(
          if (selected) {
            MaterialTheme.colorScheme.primary
          } else if (isToday) {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.24f)
          } else {
            Color.Transparent
          }
        )
        val shakeState = remember { ShakeBoxState() }
        ShakeBox(shakeState) {
          Box(
            modifier = Modifier
              .padding(1.dp)
              .fillMaxHeight()
              .aspectRatio(1f)
              .clip(AppTheme.shapes.extraLarge)
              .background(backgroundColor)
              .clickable {
                // 不可选时抖动提示
                if (enabled) {
                  // When disabled, the cell shakes instead of selecting.
                  onDateSelected(date)
                } else {
                  scope.launch { shakeState.startShakeAnimation() }
                }
              },
          ) {
            // Same priority as the background, plus a faded tone for days outside yearMonth. The
            // selected cell uses surface for contrast against its primary fill.
            val textColor by animateColorAsState(
              if (selected) {
                MaterialTheme.colorScheme.surface
              } else if (isToday) {
                MaterialTheme.colorScheme.primary
              } else if (inMonth) {
                MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
              } else {
                MaterialTheme.colorScheme.onBackground.copy(alpha = 0.28f)
              }
            )
            Text(
              text = date.dayOfMonth.toString(),
              modifier = Modifier.align(Alignment.Center),
              color = textColor,
              fontSize = AppTheme.fontSize.medium * 0.9f,
              fontWeight = FontWeight.Bold,
            )
            // 有内容的日期显示一个小圆点
            if (count != 0) {
              // Inverted on the selected cell so the dot stays visible against the primary
              // background.
              val dotBaseColor = if (selected) {
                MaterialTheme.colorScheme.surface
              } else {
                MaterialTheme.colorScheme.primary
              }
              val dotColor by animateColorAsState(dotBaseColor.copy(alpha = 0.6f))
              Box(
                modifier = Modifier
                  .padding(bottom = 5.dp)
                  .size(3.6.dp)
                  .clip(CircleShape)
                  .background(dotColor)
                  .align(Alignment.BottomCenter),
              )
            }
          }
        }
      }
    }
  }
}

/**
 * Date part of the current instant in the system default zone, so the result changes at local
 * midnight.
 */
fun today(): LocalDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

/**
 * Year and month of the date, used to fade days outside a month and to centre the month pager.
 */
fun yearMonthOf(date: LocalDate): YearMonth = YearMonth.of(date.year, date.month)

/**
 * 将日期转变为当天零点的毫秒时间戳
 */
fun startMillisOf(date: LocalDate, timeZone: TimeZone = TimeZone.currentSystemDefault()): Long =
  date.atTime(0, 0).toInstant(timeZone).toEpochMilliseconds()

/**
 * Adds whole calendar days, so negative values move backward. Callers pass page distances such as
 * (page − 1000) × 7.
 */
fun LocalDate.addUnitsToDate(plusDays: Long): LocalDate =
  plus(plusDays, DateTimeUnit.DAY)

/**
 * 所在周的周一
 */
fun LocalDate.dateOfPreviousMonth(): LocalDate = minus(
  dayOfWeek.isoDayNumber - 1, DateTimeUnit.DAY
)

/**
 * 将年月转换为本月第一天零点的毫秒时间戳
 */
fun startMillisOfYearMonth(yearMonth: YearMonth, timeZone: TimeZone = TimeZone.currentSystemDefault()): Long =
  yearMonth.atDay(1).atTime(0, 0).toInstant(timeZone).toEpochMilliseconds()
