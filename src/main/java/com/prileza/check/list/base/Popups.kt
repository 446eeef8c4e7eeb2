package com.prileza.check.list.base

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.list.base.PopupState
import app.list.base.PositionSourceState
import kotlinx.coroutines.launch

/** The widest a sheet or dialog gets on a large window. */
fun getPopupMaxWidth(): Dp = 480.dp

/** The colour laid over the page behind a popup. */
@Composable
fun getPopupMaskerColor(): Color = MaterialTheme.colorScheme.scrim.copy(alpha = 0.32f)

/**
 * An item that can open a position popup: it records where it sits on screen and hands its menu
 * and its own look to [state]; a long press opens the menu while [enabled]. [sourceContent] gets
 * false here and true where the popup redraws the item above the mask.
 */
@Composable
fun positionSource(
    enabled: Boolean,
    state: PositionSourceState,
    menuContent: @Composable () -> Unit,
    sourceContent: @Composable (Boolean) -> Unit,
) {
    val scope = rememberCoroutineScope()
    SideEffect {
        state.content.value = menuContent
        state.overlay.value = sourceContent
    }
    Box(
        modifier = Modifier
            .onGloballyPositioned { state.anchorCoordinates.value = it }
            .pointerInput(enabled) {
                if (enabled) {
                    detectTapGestures(onLongPress = { scope.launch { state.show() } })
                }
            },
    ) {
        sourceContent(false)
    }
}

/**
 * Draws the popup a [positionSource] opened: a mask over the page (a tap on it closes the popup),
 * the item again at its place and the menu beside it.
 */
@Composable
fun positionPopup(popupState: PopupState) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val content = remember(density, popupState, scope) {
        PositionPopupContent(density, popupState, scope, popupState)
    }
    AnimatedVisibility(
        visible = popupState.visible.value,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(popupState.color.value ?: getPopupMaskerColor()),
        ) {
            content.renderPopup(this)
        }
    }
    BackHandler(popupState.visible.value) {
        scope.launch { PositionPopupClearEffect(popupState) }
    }
}

/**
 * A sheet that slides up from the bottom over a mask; a tap on the mask or back asks
 * [onDismissRequest].
 */
@Composable
fun flatActionSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    fullWidth: Boolean = false,
    content: @Composable () -> Unit,
) {
    val dismiss by rememberUpdatedState(onDismissRequest)
    val dismissHandler = remember { DialogDismissTapHandler { dismiss() } }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(getPopupMaskerColor())
                    .pointerInput(Unit) { with(dismissHandler) { invoke() } },
            )
        }
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            FlatActionSheetContent(fullWidth, content).content(this)
        }
    }
    BackHandler(visible) { dismiss() }
}

/**
 * A dialog over a mask, placed by [contentAlignment]; a tap on the mask or back asks
 * [onDismissRequest], a tap on the dialog itself does nothing.
 */
@Composable
fun flatDialog(
    visible: Boolean,
    contentAlignment: Alignment = Alignment.Center,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    val dismiss by rememberUpdatedState(onDismissRequest)
    val dismissHandler = remember { DialogDismissTapHandler { dismiss() } }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = contentAlignment,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(getPopupMaskerColor())
                    .pointerInput(Unit) { with(dismissHandler) { invoke() } },
            )
        }
        AnimatedVisibility(
            visible = visible,
            enter = enter,
            exit = exit,
        ) {
            FlatDialogContent(content).content(this)
        }
    }
    BackHandler(visible) { dismiss() }
}
