/*
 * Builds the Compose UI of the focus clock screen. ClockBody starts the shared FocusViewModel's
 * init on the IO dispatcher, then picks a wide or narrow layout. Both layouts read the same
 * view-model state (selected tab, clock state, history state) and show a ClockTabRow with
 * ClockHistoryBody and/or ClockCircleBody. The countdown and stopwatch circles poll elapsed or
 * remaining time through getter lambdas on every frame while counting, and report each formatted
 * label through onDisplayTime. ClockDarkPageDialog is a full-screen black overlay that hides the
 * system bars while its controls are hidden and restores them when it leaves.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

import app.focus.sheet2.ClockState
import app.focus.sheet2.ClockTab as FocusType
import app.focus.sheet2.PomodoroPhase as PomodoroState
import common.isWideScreen
import app.list.base.setLightStatusBar
import gesture.MultiTapCounter
import app.resources.Res
import app.resources.icClockNext as ic_action_disabled
import app.resources.icEditClear as ic_clear
import app.resources.icClockEdit as ic_edit
import app.resources.icClockPause as ic_pause
import app.resources.icClockPlay as ic_resume
import app.resources.icClockPlay as ic_start
import app.resources.icClockStop as ic_stop
import app.theme.AppTheme
import app.theme.LocalWindowSizeState as LocalDeviceInfo
import app.theme.LocalAppState as LocalSystemBarController
import app.theme.isDarkColor
import app.list.base.setSystemUiHidden
import app.util.formatClockDuration
import app.util.formatClockMillis
import app.util.formatClockTime

const val FOCUS_BODY_DEFAULT_SIZE = 32

/**
 * 时钟 组件组
 */
@Composable
fun ClockBody(
    onRecord: (String) -> Unit,
    onSummary: () -> Unit,
    onHistory: () -> Unit,
) {
    // koinViewModel resolves the view model from the current ViewModelStoreOwner, so the child
    // bodies that call koinViewModel again get this same instance and share its state.
    val viewModel: FocusViewModel = koinViewModel()
    val scope = rememberCoroutineScope()

    // 初始化
    DisposableEffect(Unit) {
        // The DisposableEffect is keyed on Unit, so this runs once when ClockBody enters
        // composition. init runs on the IO dispatcher so it stays off the UI thread. Because it
        // uses the composition's scope, it is cancelled if ClockBody leaves before it finishes;
        // onDispose does nothing else.
        scope.launch(Dispatchers.IO) { viewModel.init() }
        onDispose {
        }
    }

    val deviceInfo = LocalDeviceInfo.current

    // 宽屏布局
    if (isWideScreen()) {
        // isWideScreen is checked on every recomposition, so a window resize swaps the body. Both
        // bodies read the same view model, so the selected tab and the clock state carry over.
        FocusDesktopBody(
            onRecord = onRecord,
            onSummary = onSummary,
        )
    } else {
        // 窄屏 计时组件
        FocusMobileBody(
            onSummary = onSummary,
            onRecord = onRecord,
        )
    }
}

/**
 * 窄屏 计时组件
 */
@Composable
fun FocusMobileBody(
    onSummary: () -> Unit,
    onRecord: (String) -> Unit,
) {
    val viewModel: FocusViewModel = koinViewModel()
    val historyState = viewModel.historyState
    val focusType = viewModel.focusType
    // Reading clockState.value here subscribes this body to clock state changes, which is what
    // shows or hides the tab row below.
    val clockActive = viewModel.clockState.value.isActive
    val scope = rememberCoroutineScope()

    // 聚焦管理器
    val focusManager = LocalFocusManager.current

    // Any tap that no child consumes clears focus with force set, so a focused text field loses
    // focus even if it would otherwise keep it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // 点击时取消焦点
                detectTapGestures {
                    focusManager.clearFocus(true)
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            // The tab row is removed while the clock is active or history items are being
            // selected, so the mode cannot change mid-session. animateContentSize on the parent
            // Box animates the height as the row collapses or reappears.
            if (!clockActive && !historyState.selectionActive.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.tertiaryContainer)
                ) {
                    // Writing focusType directly updates the shared view-model state, which
                    // changes targetPage below and scrolls the pager.
                    ClockTabRow(
                        selectedType = focusType.value,
                        onSelected = {
                            focusType.value = it
                        }
                    )
                }
            }
        }
        // Modes whose showsCircle is true map to page 1 (the clock circle); all others map to page
        // 0 (history). For example, a tab with showsCircle = false gives targetPage 0.
        val targetPage = if (focusType.value.showsCircle) 1 else 0
        // The page count lambda returns a fixed 2, matching the two cases in the pager.
        // initialPage only applies when the state is first remembered, so later mode changes go
        // through the LaunchedEffect below.
        val pagerState = rememberPagerState(initialPage = targetPage) {
            2
        }

        LaunchedEffect(targetPage) {
            // The effect re-runs whenever targetPage changes and animates the pager there. The
            // check skips a no-op scroll, for example right after creation when initialPage
            // already matches.
            if (targetPage != pagerState.currentPage) {
                pagerState.animateScrollToPage(targetPage)
            }
        }

        // Swiping is disabled, so only the selected mode moves the pager. beyondViewportPageCount
        // equals the page count, so both pages stay composed and keep their state while off
        // screen.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            beyondViewportPageCount = pagerState.pageCount,
            userScrollEnabled = false,
        ) { page ->
            when (page) {
                0 -> {
                    // History is page 0. It receives the callbacks so that its summary and record
                    // actions reach ClockBody's caller.
                    ClockHistoryBody(historyState, onSummary, onRecord)
                }

                1 -> {
                    ClockCircleBody()
                }

                else -> {
                }
            }
        }
    }
}

/**
 * 宽屏 计时组件
 */
@Composable
fun FocusDesktopBody(
    onRecord: (String) -> Unit,
    onSummary: () -> Unit,
) {
    val viewModel: FocusViewModel = koinViewModel()
    val historyState = viewModel.historyState
    val focusType = viewModel.focusType
    val clockActive = viewModel.clockState.value.isActive

    // 宽屏下不展示打点模式
    LaunchedEffect(focusType.value) {
        // The effect is keyed on the tab value. Whenever MarkTime becomes selected, including a
        // value carried over from the narrow layout, it is replaced by Pomodoro on the next run.
        // The tab row below also filters MarkTime out, so it cannot be picked here.
        if (focusType.value == FocusType.MarkTime) {
            focusType.value = FocusType.Pomodoro
        }
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppTheme.spacing.regular)
    ) {
        val shape = AppTheme.shapes.large
        // The left panel is a fixed 420 dp history column. The right column takes the remaining
        // width through weight(1f). Both share the same clip shape, border and background.
        Box(
            modifier = Modifier
                .width(420.dp)
                .fillMaxHeight()
                .clip(shape)
                .border(1.dp, MaterialTheme.colorScheme.background, shape)
                .background(MaterialTheme.colorScheme.background)
        ) {
            ClockHistoryBody(historyState, onSummary, onRecord)
        }
        Spacer(Modifier.width(AppTheme.spacing.regular))
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(shape)
                .border(1.dp, MaterialTheme.colorScheme.background, shape)
                .background(MaterialTheme.colorScheme.background)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.tertiaryContainer)
                    .animateContentSize()
            ) {
                // This uses the same hide rule as the narrow layout: no mode switching while the
                // clock is active or a history selection is open.
                if (!clockActive && !historyState.selectionActive.value) {
                    ClockTabRow(
                        selectedType = focusType.value,
                        typeList = FocusType.entries.filter { it != FocusType.MarkTime },
                        onSelected = {
                            focusType.value = it
                        }
                    )
                }
            }
            // In the wide layout the clock circle is always shown beside the history, unlike the
            // narrow pager, which shows only one of them at a time.
            ClockCircleBody()
        }
    }
}

/**
 * 计时器操作行按钮
 */
@Composable
@JvmName("ClockCircleActionRowUnit")
fun ClockCircleActionRow(
    pomodoroState: PomodoroState,
    clockState: ClockState,
    contentColor: Color = LocalContentColor.current,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    stopColor: Color = MaterialTheme.colorScheme.error,
    onStartCounting: () -> Unit,
    onTogglePause: () -> Unit,
    onStop: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 按钮大小
        val buttonSize = 72.dp
        // The side buttons are 72% of the main button: 72 dp × 0.72 = 51.84 dp.
        val smallButtonSize = buttonSize * 0.72f
        // The left button is always disabled with a no-op click. It matches the stop button's
        // size, so the main button stays centred under Arrangement.Center.
        ClockCircleButton(
            size = smallButtonSize,
            icon = Res.drawable.ic_action_disabled,
            enabled = false,
            contentColor = contentColor,
            backgroundColor = backgroundColor,
            onClick = {}
        )
        Spacer(Modifier.width(AppTheme.spacing.large))
        // The main button depends on the pomodoro phase. Resting shows start and calls
        // onStartCounting. Counting shows pause or resume, depending on whether the clock is
        // Counting. Any other phase shows no main button, and the two spacers sit side by side.
        if (pomodoroState == PomodoroState.Resting) {
            ClockCircleButton(
                size = buttonSize,
                icon = Res.drawable.ic_start,
                contentColor = contentColor,
                backgroundColor = backgroundColor,
                onClick = onStartCounting
            )
        } else if (pomodoroState == PomodoroState.Counting) {
            ClockCircleButton(
                size = buttonSize,
                icon = if (clockState == ClockState.Counting) Res.drawable.ic_pause else Res.drawable.ic_resume,
                contentColor = contentColor,
                backgroundColor = backgroundColor,
                onClick = onTogglePause
            )
        }
        Spacer(Modifier.width(AppTheme.spacing.large))
        // Stop uses stopColor instead of contentColor so it stands out from the other buttons.
        ClockCircleButton(
            size = smallButtonSize,
            icon = Res.drawable.ic_stop,
            contentColor = stopColor,
            backgroundColor = backgroundColor,
            onClick = onStop
        )
    }
}

/**
 * 计时器内按钮
 */
@Composable
fun ClockCircleButton(
    size: Dp,
    icon: DrawableResource,
    enabled: Boolean = true,
    contentColor: Color = LocalContentColor.current,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(size)
            // 透明度
            .graphicsLayer {
                // Disabled buttons are drawn at 40% alpha through graphicsLayer, which fades the
                // background and icon together. clickable(enabled = false) also ignores clicks.
                alpha = if (enabled) 1f else 0.4f
            }
            .clip(CircleShape)
            .background(backgroundColor)
            // 点击行为
            .clickable(enabled = enabled) {
                onClick()
            }
    ) {
        // The icon fills 48% of the button, about 34.6 dp in a 72 dp button.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.48f)
                .align(Alignment.Center),
            tint = contentColor
        )
    }
}

/**
 * 计时器内图标按钮
 */
@Composable
fun ClockCircleIcon(
    icon: DrawableResource,
    size: Dp = 36.dp,
    iconScale: Float = 0.68f,
    tint: Color = LocalContentColor.current.copy(alpha = 0.8f),
    backgroundColor: Color = Color.Transparent,
    onClick: () -> Unit,
) {
    // With the defaults, a 36 dp circle holds an icon at 68% of it, about 24.5 dp. The Box centres
    // the icon, so no align modifier is needed.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(iconScale),
            tint = tint
        )
    }
}

/**
 * 计时组件 外围装饰 包含进度、暂停、休息等
 */
@Composable
fun ClockCircleWrap(
    progress: Float,
    timeLabel: String,
    isCounting: Boolean,
    isPaused: Boolean,
    isResting: Boolean,
    onEdit: () -> Unit,
    onSevenTap: () -> Unit,
) {
    // The border colour animates toward a translucent primary while a session is on (any
    // non-stopped state, as callers pass it) and toward secondaryContainer when stopped.
    val borderColor = animateColorAsState(
        targetValue = if (isCounting) {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.4f)
        } else {
            MaterialTheme.colorScheme.secondaryContainer
        }
    )
    // The 4 dp border is drawn outside the 8 dp padding, so the progress ring sits inset within
    // it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(
                width = 4.dp,
                color = borderColor.value,
                shape = CircleShape
            )
            .padding(8.dp)
    ) {
        // progress is passed straight through. The determinate indicator fills that fraction of a
        // 14 dp ring over a secondaryContainer track.
        CircularProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 14.dp,
            trackColor = MaterialTheme.colorScheme.secondaryContainer,
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The counter is remembered without a key, so its tap tally survives recomposition.
            // MultiTapCounter decides when onSevenTap is actually called.
            val tapCounter = remember { MultiTapCounter() }
            // The "tnum" font feature selects tabular figures, so every digit has the same width
            // and the label does not shift as the time changes.
            Text(
                text = timeLabel,
                modifier = Modifier
                    .pointerInput(isCounting) {
                        // pointerInput is keyed on isCounting, so the gesture detector restarts
                        // when counting starts or stops. The remembered tapCounter is not reset by
                        // that restart.
                        detectTapGestures {
                            tapCounter.tap(onSevenTap)
                        }
                    },
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = 40.sp,
                fontWeight = FontWeight(700),
                style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum")
            )
            Column(
                modifier = Modifier.animateContentSize(alignment = Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // When not counting, an edit button is shown. While counting, it is replaced by
                // the paused and resting notes, and both notes can appear at once.
                // animateContentSize animates the height between these states.
                if (!isCounting) {
                    Spacer(Modifier.height(AppTheme.spacing.tiny))
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.secondaryContainer)
                            .clickable {
                                onEdit()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.ic_edit),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
                        )
                    }
                } else {
                    if (isPaused) {
                        Spacer(Modifier.height(AppTheme.spacing.tiny))
                        Text(
                            text = "已暂停",
                            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                        )
                    }
                    if (isResting) {
                        Spacer(Modifier.height(AppTheme.spacing.tiny))
                        Text(
                            text = "休息中",
                            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                        )
                    }
                }
            }
        }
    }
}

/**
 * 计时时的全屏暗色页
 */
@Composable
fun ClockDarkPageDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onStop: () -> Unit,
    onSevenTap: () -> Unit,
) {
    // The overlay fades in while shrinking from 2× scale, and reverses on exit. Its content,
    // including the effects below, exists only while shown, so the DisposableEffect cleanup runs
    // once the exit animation finishes.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + scaleIn(initialScale = 2f),
        exit = fadeOut() + scaleOut(targetScale = 2f),
    ) {
        val viewModel: FocusViewModel = koinViewModel()
        val focusTitle = viewModel.focusTitle
        val pomodoroState = viewModel.pomodoroState
        val clockState = viewModel.clockState
        val showTitleEditor = viewModel.showTitleEditor
        val focusManager = LocalFocusManager.current
        val scope = rememberCoroutineScope()
        val systemBarController = LocalSystemBarController.current
        val showTimeEditor = viewModel.showTimeEditor
        val focusState by remember { mutableStateOf<FocusState?>(null) }
        val hasFocus = focusState?.hasFocus == true
        // 是否隐藏操作区
        var controlsHidden by remember { mutableStateOf(false) }

        // 页面样式
        val backgroundColor = Color.Black
        val contentColor = Color.White
        val panelColor = Color(0xFF2E2E2E)
        val accentColor = Color(0xFFFF76A5)
        // The onDispose block below captures this value from the first composition, because its
        // effect is keyed on Unit. It is used to restore status-bar icons that suit the app
        // surface.
        val surfaceIsLight = !isDarkColor(MaterialTheme.colorScheme.surface)

        // This runs on every change of controlsHidden, including the first composition with false.
        // It hides or shows the system bars so they fade together with the top and bottom panels.
        LaunchedEffect(controlsHidden) {
            setSystemUiHidden(systemBarController, controlsHidden)
        }

        DisposableEffect(Unit) {
            // On entry, the status bar is set to non-light for the black page. On leave, the bars
            // are shown again and the light flag is restored. This holds even if the overlay
            // closes while the controls are hidden.
            setLightStatusBar(systemBarController, false)
            onDispose {
                setSystemUiHidden(systemBarController, false)
                setLightStatusBar(systemBarController, surfaceIsLight)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .pointerInput(Unit) {
                    // Taps that the buttons and title field do not consume toggle controlsHidden.
                    // The focus branch is checked first, so when it applies, that tap only clears
                    // focus.
                    detectTapGestures {
                        if (hasFocus) {
                            focusManager.clearFocus(true)
                        } else {
                            controlsHidden = !controlsHidden
                        }
                    }
                }
        ) {
            // The weights 0.42 : 1 : 0.3 split the height left after the navigation spacer. For
            // example, 1720 dp of space gives 420 dp to the top, 1000 dp to the middle and 300 dp
            // to the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.42f)
            ) {
                androidx.compose.animation.AnimatedVisibility(
                    visible = !controlsHidden,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                            .padding(AppTheme.spacing.regular)
                    ) {
                        // Close and edit-time sit in the top corners of the padded top area. The
                        // title field is centred between them.
                        ClockCircleIcon(
                            icon = Res.drawable.ic_clear,
                            tint = contentColor,
                            backgroundColor = panelColor,
                            onClick = onClose
                        )
                        Box(modifier = Modifier.align(Alignment.TopEnd)) {
                            ClockCircleIcon(
                                icon = Res.drawable.ic_edit,
                                tint = contentColor,
                                backgroundColor = panelColor,
                                onClick = {
                                    showTimeEditor.value = true
                                }
                            )
                        }
                        Box(modifier = Modifier.align(Alignment.Center)) {
                            // Clearing sets the title to an empty string, which makes
                            // ClockTextInput show its placeholder and drop its clear badge.
                            // Tapping the field only sets showTitleEditor to true.
                            ClockTextInput(
                                text = focusTitle.value,
                                textColor = contentColor,
                                backgroundColor = panelColor,
                                borderColor = backgroundColor,
                                clearColor = accentColor,
                                onClear = {
                                    focusTitle.value = ""
                                },
                                onEdit = {
                                    showTitleEditor.value = true
                                }
                            )
                        }
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // The time block uses the top 78% of the middle area and centres within that, so
                // it sits above the area's true centre.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.78f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val tapCounter = remember { MultiTapCounter() }
                    // This page shows the view model's displayTime rather than computing its own.
                    // The text gets its own tap detector, so those taps go to the counter and do
                    // not toggle the controls.
                    Text(
                        text = viewModel.displayTime.value,
                        modifier = Modifier.pointerInput(Unit) {
                            detectTapGestures {
                                tapCounter.tap(onSevenTap)
                            }
                        },
                        color = contentColor,
                        fontSize = 60.sp,
                        fontWeight = FontWeight(700),
                        style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum")
                    )
                    Column(
                        modifier = Modifier.animateContentSize(alignment = Alignment.Center)
                    ) {
                        // Paused and resting notes are independent checks, so both can show at
                        // once. animateContentSize on the column animates their appearance.
                        if (clockState.value == ClockState.Pause) {
                            Spacer(Modifier.height(AppTheme.spacing.regular))
                            Text("已暂停", color = contentColor)
                        }
                        if (pomodoroState.value == PomodoroState.Resting) {
                            Spacer(Modifier.height(AppTheme.spacing.regular))
                            Text("休息中", color = contentColor)
                        }
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.3f),
                contentAlignment = Alignment.TopCenter
            ) {
                androidx.compose.animation.AnimatedVisibility(
                    visible = !controlsHidden,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // Start and pause run in the overlay's coroutine scope, so they are cancelled
                    // if it leaves composition mid-call. Stop is handed to the caller unchanged.
                    ClockCircleActionRow(
                        pomodoroState = pomodoroState.value,
                        clockState = clockState.value,
                        contentColor = contentColor,
                        backgroundColor = panelColor,
                        stopColor = accentColor,
                        onStartCounting = {
                            scope.launch { viewModel.startCounting() }
                        },
                        onTogglePause = {
                            scope.launch { viewModel.togglePause() }
                        },
                        onStop = onStop
                    )
                }
            }
            // This spacer takes only the navigation bar inset, which keeps the bottom panel above
            // the navigation bar.
            Spacer(Modifier.navigationBarsPadding())
        }
    }
}

/**
 * 计时组件 番茄钟倒计时模式
 */
@Composable
fun ClockHourglassCircle(
    pomodoroState: PomodoroState,
    clockState: ClockState,
    getFullTime: () -> Long,
    getLessTime: () -> Long,
    onEdit: () -> Unit,
    onDisplayTime: (String) -> Unit,
    onCountingEnd: () -> Unit,
    onSevenTap: () -> Unit,
) {
    // 当前展示的剩余时间
    var displayMillis by remember { mutableStateOf(0L) }

    // The effect is keyed on clockState. Each state change cancels the running branch, including
    // the frame loop below, and starts the branch for the new state.
    LaunchedEffect(clockState) {
        when (clockState) {
            ClockState.Counting -> {
                // Within two seconds of starting (full − remaining < 2000 ms), the display counts
                // up from zero instead of jumping. For example, full 1 500 000 and remaining 1 499
                // 200 give a difference of 800, so it animates 0 → 1 498 200. Then the frame loop
                // takes over with the live remaining time.
                if (getFullTime() - getLessTime() < 2000L) {
                    // 刚开始计时时从零动画到剩余时间
                    displayMillis = 0L
                    animate(0f, getLessTime().toFloat() - 1000) { value, _ ->
                        displayMillis = value.toLong()
                    }
                } else {
                    displayMillis = getLessTime()
                }
                var counting = true
                // Remaining time is polled on every frame. Once it is zero or less, it is clamped
                // to 0, the loop ends and onCountingEnd runs. If the state changes first, the
                // coroutine is cancelled and onCountingEnd is not called.
                while (counting) {
                    withFrameNanos {
                        var lessTime = getLessTime()
                        if (lessTime <= 0L) {
                            counting = false
                            lessTime = 0L
                        }
                        displayMillis = lessTime
                    }
                }
                onCountingEnd()
            }

            ClockState.Pause -> {
                // Pause shows the frozen remaining time immediately, without animation.
                displayMillis = getLessTime()
            }

            ClockState.Stop -> {
                // Stop animates from whatever is currently displayed down to zero, emptying the
                // ring.
                animate(displayMillis.toFloat(), 0f) { value, _ ->
                    displayMillis = value.toLong()
                }
            }
        }
    }

    // Every non-Stop state, pause included, counts as counting for the label choice, the border
    // and the edit button.
    val isCounting = clockState != ClockState.Stop
    val isPaused = clockState == ClockState.Pause
    // The derived state is recreated whenever its keys change. While counting, under 10 s uses the
    // millisecond formatter and otherwise the clock formatter; when stopped, the full duration is
    // shown. For example, 9 500 ms uses formatClockMillis and 10 000 ms uses formatClockTime.
    val timeLabel by remember(isCounting, displayMillis, pomodoroState) {
        derivedStateOf {
            val text = if (isCounting) {
                if (displayMillis < 10000L) {
                    displayMillis.formatClockMillis()
                } else {
                    displayMillis.formatClockTime()
                }
            } else {
                getFullTime().formatClockTime()
            }
            // Each label computed here is also handed to onDisplayTime from inside the derivation,
            // so the caller receives the same text this circle shows.
            onDisplayTime(text)
            text
        }
    }
    val isResting = pomodoroState == PomodoroState.Resting
    // progress is remaining divided by full time, so the ring drains as time runs down. For
    // example, 300 000 of 1 500 000 ms gives 0.2.
    ClockCircleWrap(
        progress = displayMillis / getFullTime().toFloat(),
        timeLabel = timeLabel,
        isCounting = isCounting,
        isPaused = isPaused,
        isResting = isResting,
        onEdit = onEdit,
        onSevenTap = onSevenTap,
    )
}

/**
 * 主按钮
 */
@Composable
fun ClockMainButton(
    text: String = "确认",
    contentColor: Color = MaterialTheme.colorScheme.surface,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit,
) {
    // The Text itself is the button, at 60% of the available width and clipped to a pill. Padding
    // is applied after clickable, so the padded area is also clickable.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(vertical = 12.dp),
        color = contentColor,
        textAlign = TextAlign.Center,
    )
}

/**
 * 计时组件 秒表模式
 */
@Composable
fun ClockStopWatchCircle(
    clockState: ClockState,
    getTime: () -> Long,
    onDisplayTime: (String) -> Unit,
    onSevenTap: () -> Unit,
) {
    val isCounting = clockState != ClockState.Stop
    // Border, sweep and track colours all animate together between their counting and stopped
    // targets. When stopped, the sweep fades to the surface colour.
    val borderColor = animateColorAsState(
        targetValue = if (isCounting) {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.4f)
        } else {
            MaterialTheme.colorScheme.secondaryContainer
        }
    )
    val sweepColor = animateColorAsState(
        targetValue = if (isCounting) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.surface
        }
    )
    val trackColor = animateColorAsState(
        targetValue = if (isCounting) {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.4f)
        } else {
            MaterialTheme.colorScheme.secondaryContainer
        }
    )
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // 已计时长
        var elapsedMillis by remember { mutableStateOf(0L) }

        // Counting polls getTime on every frame in an endless loop, which ends only when
        // clockState changes and cancels the effect. Pause shows the frozen value. Stop animates
        // from the last value to zero, which also spins the sweep back toward 0°.
        LaunchedEffect(clockState) {
            when (clockState) {
                ClockState.Counting -> {
                    while (true) {
                        withFrameNanos {
                            elapsedMillis = getTime()
                        }
                    }
                }

                ClockState.Pause -> {
                    elapsedMillis = getTime()
                }

                ClockState.Stop -> {
                    animate(elapsedMillis.toFloat(), 0f) { value, _ ->
                        elapsedMillis = value.toLong()
                    }
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = 4.dp,
                    color = borderColor.value,
                    shape = CircleShape
                )
                .padding(8.dp)
        ) {
            Canvas(
                modifier = Modifier
                    .graphicsLayer {
                        // Rotation follows elapsed time at one turn per 4 s, so the gradient
                        // highlight spins while counting. For example, 6 000 ms gives 540°, which
                        // looks the same as 180°.
                        rotationZ = millisToDegrees(elapsedMillis.toFloat())
                    }
                    .fillMaxSize()
            ) {
                val strokeWidth = 14.dp.toPx()
                // The highlight colour peaks at 20% of the turn, between track-coloured stops at 0
                // and 0.4. From 0.4 to 1 the track colour continues. The radius is inset by half
                // the stroke so the 14 dp stroke stays inside the canvas.
                drawCircle(
                    brush = Brush.sweepGradient(
                        0f to trackColor.value,
                        0.2f to sweepColor.value,
                        0.4f to trackColor.value,
                    ),
                    radius = size.width / 2 - strokeWidth / 2,
                    style = Stroke(strokeWidth),
                )
            }
        }

        // The key is elapsedMillis, which changes on every frame while counting, so the label is
        // rebuilt and reported to onDisplayTime on each frame.
        val timeLabel by remember(elapsedMillis) {
            derivedStateOf {
                val text = elapsedMillis.formatClockDuration()
                onDisplayTime(text)
                text
            }
        }
        val tapCounter = remember { MultiTapCounter() }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = timeLabel,
                modifier = Modifier.pointerInput(Unit) {
                    detectTapGestures {
                        tapCounter.tap {
                            onSevenTap()
                        }
                    }
                },
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = 40.sp,
                fontWeight = FontWeight(700),
                style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum")
            )
            Column(
                modifier = Modifier.animateContentSize(alignment = Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (clockState == ClockState.Pause) {
                    Spacer(Modifier.height(AppTheme.spacing.tiny))
                    Text(
                        text = "已暂停",
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                    )
                }
            }
        }
    }
}

/**
 * 毫秒转换为旋转角度，每 4 秒一圈
 */
fun millisToDegrees(millis: Float): Float {
    // For example, 1 000 ms gives 90° and 4 000 ms gives 360°. The result is not wrapped, so 10
    // 000 ms gives 900°.
    return millis / 4000 * 360
}

/**
 * 模式切换行
 */
@Composable
fun ClockTabRow(
    selectedType: FocusType,
    typeList: List<FocusType> = FocusType.entries,
    onSelected: (FocusType) -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(vertical = AppTheme.spacing.small)
            .fillMaxWidth()
            .height(38.dp)
            .padding(horizontal = AppTheme.spacing.regular),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
    ) {
        // Each entry in typeList becomes one equal-width item, selected when it equals
        // selectedType. Passing a filtered list, as the wide layout does, removes tabs from the
        // row.
        typeList.forEachIndexed { _, type ->
            ClockTabRowItem(
                selected = selectedType == type,
                type = type,
                onClick = {
                    onSelected(type)
                }
            )
        }
    }
}

/**
 * This is declared on RowScope so each item can take weight(1f) and share the row evenly.
 * Selection animates the border width from 0 to 1.2 dp and its colour from transparent to primary,
 * while the icon and text switch colour instantly.
 */
@Composable
fun RowScope.ClockTabRowItem(
    selected: Boolean,
    type: FocusType,
    onClick: () -> Unit,
) {
    val contentColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        LocalContentColor.current
    }
    val borderWidth by animateDpAsState(if (selected) 1.2.dp else 0.dp)
    val borderColor by animateColorAsState(
        if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
    )
    Row(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .clip(AppTheme.shapes.small)
            .background(MaterialTheme.colorScheme.surface)
            .border(borderWidth, borderColor, AppTheme.shapes.small)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(type.icon),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = contentColor
        )
        Spacer(Modifier.width(AppTheme.spacing.tiny))
        Text(
            text = type.label(),
            color = contentColor,
            fontSize = AppTheme.fontSizes.label,
            lineHeight = AppTheme.fontSizes.label,
        )
    }
}

/**
 * 标签输入展示
 */
@Composable
fun ClockTextInput(
    text: String,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    backgroundColor: Color = MaterialTheme.colorScheme.tertiaryContainer,
    borderColor: Color = MaterialTheme.colorScheme.background,
    clearColor: Color = MaterialTheme.colorScheme.error,
    onClear: () -> Unit,
    onEdit: () -> Unit,
) {
    // The base style centres the text at body size. The placeholder reuses it with its colour
    // dimmed to 20% alpha.
    val textStyle = LocalTextStyle.current.copy(
        color = textColor,
        fontSize = AppTheme.fontSizes.body,
        textAlign = TextAlign.Center,
    )
    Box {
        // defaultMinSize keeps the field at least 160 dp wide even when it is empty. The whole
        // field is clickable and only calls onEdit; animateContentSize animates width changes as
        // the text changes.
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = 160.dp)
                .clip(AppTheme.shapes.small)
                .background(backgroundColor)
                .clickable { onEdit() }
                .padding(horizontal = AppTheme.spacing.regular, vertical = AppTheme.spacing.small)
                .animateContentSize(),
            contentAlignment = Alignment.Center
        ) {
            if (text.isEmpty()) {
                Text(
                    text = "请输入标签..",
                    style = textStyle.copy(color = textColor.copy(alpha = 0.2f))
                )
            } else {
                Text(
                    text = text,
                    style = textStyle
                )
            }
        }
        // 清除按钮
        val clearSize = 24.dp
        // The clear badge is offset by 40% of its 24 dp size (9.6 dp right and 9.6 dp up), so it
        // overhangs the field's top-right corner. It exists only while the text is non-empty, and
        // animateContentSize animates it in and out.
        Box(
            modifier = Modifier
                .offset(x = clearSize * 0.4f, y = -(clearSize * 0.4f))
                .align(Alignment.TopEnd)
                .animateContentSize(alignment = Alignment.Center)
        ) {
            if (text.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .size(clearSize)
                        .clip(CircleShape)
                        .border(1.dp, borderColor, CircleShape)
                        .background(backgroundColor)
                        .clickable { onClear() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_clear),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(0.6f),
                        tint = clearColor
                    )
                }
            }
        }
    }
}
