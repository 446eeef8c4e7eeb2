/*
 * Draws the focus clock page and connects its buttons and effects to FocusViewModel.
 * ClockCircleBody reads the view model's states on each composition, puts its dialogs and sheets
 * into the launcher map instead of its own layout, and lays out a column with an icon row, the
 * title, the clock circle and the buttons. Stopping from the dark page dialog or from the action
 * row both go through FocusRunPresetCoroutine with the shared confirm dialog and finish sheet
 * states. handleOnStop is a suspending stop routine that branches on the phase, the recorded
 * duration and the user's answer, and reports a save through showRecordSavedToast. Keep-screen-on
 * follows the phase and elapsed flag, is reapplied on resume and is cleared on pause.
 */
@file:JvmName("FocusCircleBodyKt")

package com.prileza.check.list.page.main.focus

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.focus.sheet2.FocusSheetAction
import app.focus.sheet2.PomodoroNextActionSheet
import app.focus.sheet2.PomodoroRestActionSheet
import app.focus.sheet2.PomodoroContinueSheetState
import app.focus.sheet2.ClockTab
import app.focus.sheet2.PomodoroTimePickerState
import app.focus.sheet2.PomodoroSettingActionSheet as TimePickerDialog
import app.focus.sheet2.PomodoroTimePickerActionSheet as TimePickerSheet
import app.focus.sheet2.PomodoroPhase as TimerStatus
import app.focus.sheet2.PomodoroTitleActionSheet as TitleEditorDialog
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.LocalPopupMapState as LocalLauncher
import app.list.base.CommonConfirmDialogState
import app.list.base.setKeepScreenOn
import app.list.base.showToast
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import app.resources.Res
import app.resources.icClockDark
import app.resources.icClockLightOff
import app.resources.icClockLightOn
import app.util.StoreState as StoreMutableState
import app.theme.AppTheme
import app.theme.LocalAppState as LocalExtra

/**
 * Suspends until the sheet or dialog is answered, so it must run in a coroutine. It returns
 * nothing, and every outcome is a side effect on the view model or on status.
 */
internal suspend fun handleOnStop(
    status: StoreMutableState<TimerStatus>,
    viewModel: FocusViewModel,
    dialogState: CommonConfirmDialogState,
    sheetState: PomodoroContinueSheetState,
) {
    // Any phase other than Counting stops the timer and resets status to Counting before the sheet
    // is shown. Only a Continue answer then starts focus again, and any other answer leaves the
    // timer stopped.
    if (status.value != TimerStatus.Counting) {
        viewModel.stopTimer()
        status.value = TimerStatus.Counting
        if (sheetState.request() == FocusSheetAction.Continue) {
            viewModel.continueFocus()
        }
        return
    }
    // Sessions of at least five minutes are saved, shorter ones need a confirmation
    if (viewModel.getFocusDuration() >= 300000L) {
        viewModel.stopTimer()
        viewModel.saveRecord()
        showRecordSavedToast()
        return
    }
    // Shorter sessions go through this dialog. Only the exit result stops the timer, and
    // this path never saves a record. A confirmed dialog leaves the timer running.
    val confirmed = dialogState.requestResult(
        message = "👋 专注时长低于5分钟将不被记录喔～",
        confirmText = "继续",
        cancelText = "退出",
        cancelable = false,
    )
    // A false result means the cancel button was chosen. cancelable = false keeps the dialog from
    // being dismissed without one of the two answers.
    if (!confirmed) {
        viewModel.stopTimer()
    }
}

@Composable
fun ClockCircleBody() {
    // All of these states come from one view model instance, so the dialogs, clock circles and
    // buttons below read and write the same values.
    val clockViewModel: FocusViewModel = koinViewModel()
    val textInput = clockViewModel.getTitleState()
    val inputState = clockViewModel.getTitleFlow()
    val clockEnabled = clockViewModel.getStartedState()
    val clockPhase = clockViewModel.getPhaseState()
    // Computed once per composition from the current phase. It drives the icon row, the button
    // swap and the keep-screen-on effect, which is keyed on the phase so it sees the fresh value.
    val canInput = clockPhase.value.isEnabled()
    val inputFlow = clockViewModel.getClockFlow()
    val tickMs = clockViewModel.getClockValue()
    val elapsed = clockViewModel.getElapsedState()
    // Opens the dark page dialog. It only has an effect while the phase is enabled, because the
    // dialog's visibility also checks isEnabled.
    val showInput = remember {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    val themeExtra = LocalExtra.current
    val launcher = LocalLauncher.current
    val exitDialogState = remember { CommonConfirmDialogState() }
    val pauseSheetState = remember { PomodoroContinueSheetState() }
    val finishSheetState = remember { PomodoroContinueSheetState() }
    val timePickerState = remember { PomodoroTimePickerState() }
    val settingState = remember { mutableStateOf(false) }
    val resetState = clockViewModel.getTabState()

    // The entry is reassigned on every recomposition, so the stored lambda always captures the
    // current state objects. These dialogs and sheets are handed to the map under a fixed key
    // instead of being drawn inside the column below.
    launcher.composables["clock_circle_body"] = {
        ClockDarkPageDialog(
            clockPhase.value.isEnabled() && showInput.value,
            {
                showInput.value = false
            },
            {
                coroutineScope.launch {
                    // Same stop path as the action row's onStop, sharing exitDialogState and
                    // finishSheetState.
                    FocusRunPresetCoroutine(inputState, clockViewModel, exitDialogState, finishSheetState)
                }
            },
            {
                coroutineScope.launch {
                    clockViewModel.togglePause()
                }
            },
        )
        TitleEditorDialog(resetState.value, {
            resetState.value = false
        })
        TimePickerDialog(settingState.value, timePickerState, {
            settingState.value = false
        })
        TimePickerSheet(timePickerState)
        CommonConfirmDialog(exitDialogState)
        AnimatedVisibility(
            visible = tickMs.currentRoute == "Clock",
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            PomodoroRestActionSheet(pauseSheetState)
            PomodoroNextActionSheet(finishSheetState)
        }
    }
    // Starts as null until the flow emits.
    val centerHintMsg = clockViewModel.getRefreshFlow().collectAsState(null)
    val showRecordToast = remember { mutableStateOf(false) }
    // Runs on first composition with the null key and again for each new emitted value. It sets
    // showRecordToast, which gates both clock circles, so neither circle appears before this
    // effect has run once.
    LaunchedEffect(centerHintMsg.value) {
        clockViewModel.loadStartTrigger()
        showRecordToast.value = true
    }
    // Screen stays on only while the phase is enabled and elapsed is true. Any change to either
    // key reapplies the flag.
    LaunchedEffect(elapsed.value, clockPhase.value) {
        setKeepScreenOn(themeExtra, canInput && elapsed.value)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(Unit) {
        // Reads the state values at event time rather than at composition, so a resume uses the
        // current phase and elapsed flag. Pausing always clears keep-screen-on.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> setKeepScreenOn(themeExtra, clockPhase.value.isEnabled() && elapsed.value)
                Lifecycle.Event.ON_PAUSE -> setKeepScreenOn(themeExtra, false)
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops lifecycle events from reaching this page after it
        // leaves composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimens.padding)
                .padding(top = AppTheme.dimens.padding)
                .animateContentSize(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both icons exist only while input is allowed. animateContentSize on the row animates
            // their appearance and removal.
            if (canInput) {
                val colorBack = MaterialTheme.colorScheme.surface
                ClockCircleIcon(
                    icon = if (elapsed.value) Res.drawable.icClockLightOn else Res.drawable.icClockLightOff,
                    tint = if (elapsed.value) MaterialTheme.colorScheme.primary else LocalContentColor.current.copy(alpha = 0.8f),
                    backgroundColor = colorBack,
                    onClick = {
                        clockViewModel.toggleEditor()
                    }
                )
                Spacer(modifier = Modifier.width(AppTheme.dimens.spacing))
                ClockCircleIcon(
                    icon = Res.drawable.icClockDark,
                    backgroundColor = colorBack,
                    onClick = {
                        showInput.value = true
                    }
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth(.8f)
                .weight(.168f),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Clearing writes an empty string straight into the title state. Editing sets
            // resetState, which opens TitleEditorDialog.
            ClockTextInput(
                text = textInput.value,
                onClear = {
                    textInput.value = ""
                },
                onEdit = {
                    resetState.value = true
                }
            )
        }
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // Portrait-shaped space sizes the circle by width and landscape by height, and
            // aspectRatio keeps it square. Example: a 400 by 700 area gives a 288 by 288 circle.
            val smallScreen = maxWidth < maxHeight
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        clip = false
                    }
                    .run {
                        if (smallScreen)
                            this.fillMaxWidth(.72f)
                        else
                            this.fillMaxHeight(.72f)
                    }
                    .aspectRatio(1f)
                    .align(Alignment.Center),
            ) {
                androidx.compose.animation.AnimatedVisibility(
                    visible = clockEnabled.value == ClockTab.Pomodoro && showRecordToast.value,
                    modifier = Modifier.graphicsLayer {
                        clip = false
                    },
                    enter = fadeIn() + scaleIn(initialScale = 2f),
                    exit = fadeOut() + scaleOut(),
                ) {
                    PomodoroClockCircle(
                        clockPhase,
                        inputState,
                        clockViewModel,
                        coroutineScope,
                        inputFlow,
                        pauseSheetState,
                        finishSheetState,
                        settingState,
                    )
                }
                androidx.compose.animation.AnimatedVisibility(
                    visible = clockEnabled.value == ClockTab.CountUp && showRecordToast.value,
                    modifier = Modifier.graphicsLayer {
                        clip = false
                    },
                    enter = fadeIn() + scaleIn(initialScale = 2f),
                    exit = fadeOut() + scaleOut(),
                ) {
                    CountUpClockCircle(clockPhase, clockViewModel, coroutineScope)
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(.4f),
        ) {
            // Start and the action row are mutually exclusive on canInput, so they fade into each
            // other in the same box.
            androidx.compose.animation.AnimatedVisibility(
                visible = !canInput,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    ClockMainButton(
                        "开始",
                        MaterialTheme.colorScheme.surface,
                        MaterialTheme.colorScheme.primary,
                        {
                            coroutineScope.launch {
                                clockViewModel.startFocus()
                            }
                        },
                    )
                }
            }
            androidx.compose.animation.AnimatedVisibility(
                visible = canInput,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    ClockCircleActionRow(
                        inputState.value,
                        clockPhase.value,
                        onTogglePause = {
                            coroutineScope.launch {
                                clockViewModel.pauseFocus()
                            }
                        },
                        onStartCounting = {
                            coroutineScope.launch {
                                clockViewModel.resumeFocus()
                            }
                        },
                        onStop = {
                            coroutineScope.launch {
                                FocusRunPresetCoroutine(inputState, clockViewModel, exitDialogState, finishSheetState)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Called by handleOnStop only after a record has been saved.
 */
private fun showRecordSavedToast() {
    showToast("专注记录已保存～")
}
