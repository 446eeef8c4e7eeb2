/*
 * Draws the page host's shared popups from their state holders: a yes/no dialog, a loading
 * overlay, a one-line text dialog and a one-button notice. Each popup reads its holder's values
 * (shown flag, texts, labels) during composition, so changing one of them redraws or shows the
 * popup. Taps either launch the holder's effect functions in a scope tied to the composable, or
 * write to the holder's channel or flow. The first three popups fade a scrim in and out with
 * AnimatedVisibility, so their content leaves the composition once hidden. The notice reuses
 * commonRequestDialog.
 */
package com.prileza.check.list.base

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import app.list.base.CommonConfirmDialogState
import app.list.base.ComposableSingletonsBasePopupPage
import app.list.base.CommonInfoRequestDialogState
import app.list.base.CommonLoadingState
import app.list.base.LoadingStatus
import app.list.base.SetTextState
import app.mainpage.ColumnDialogButton
import app.theme.Layout
import kotlinx.coroutines.launch

/**
 * The confirm dialog of a CommonConfirmDialogState: the confirm button emits true, the cancel
 * button false; a tap on the scrim also answers false when the dialog is cancelable.
 */
@Composable
fun CommonConfirmDialog(commonConfirmDialogState: CommonConfirmDialogState) {
    val state = commonConfirmDialogState
    // The scope lives as long as this composable, so an effect still suspended when the dialog
    // leaves the composition is cancelled.
    val scope = rememberCoroutineScope()
    // visible only drives the fade. Once the exit fade ends, the scrim and the card leave the
    // composition, so nothing is left to catch taps.
    AnimatedVisibility(
        visible = state.visible.value,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .pointerInput(state) {
                    detectTapGestures {
                        // cancelable is read when the tap happens, not during composition, so it
                        // may change while the dialog is open.
                        if (state.cancelable.value) {
                            scope.launch { CommonConfirmDialogHideEffect(state) }
                        }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // The card is inset by twice the large padding on each side and clipped before its
            // background is drawn, so the rounded corners show.
            Column(
                modifier = Modifier
                    .padding(horizontal = Layout.padding.large * 2)
                    .fillMaxWidth()
                    .clip(Layout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    // Taps on the card itself must not reach the scrim.
                    .pointerInput(Unit) { detectTapGestures { } }
                    .padding(Layout.padding.large),
            ) {
                Text(
                    text = state.title.value,
                    fontSize = Layout.fontSize.large,
                    fontWeight = FontWeight.Bold,
                )
                // A medium gap separates title and message, and a large gap comes before the
                // buttons, the same spacing commonRequestDialog uses.
                Spacer(modifier = Modifier.height(Layout.padding.medium))
                Text(
                    text = state.message.value,
                    fontSize = Layout.fontSize.body,
                )
                Spacer(modifier = Modifier.height(Layout.padding.large))
                // Both buttons have weight 1f, so they split the row's width equally whatever
                // their labels are.
                Row(horizontalArrangement = Arrangement.spacedBy(Layout.padding.medium)) {
                    // Cancel comes first and is drawn on a faint onSurface tint, so the
                    // primary-coloured confirm button stands out.
                    DialogButton(
                        text = state.cancelText.value,
                        textColor = MaterialTheme.colorScheme.onSurface,
                        background = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f),
                        modifier = Modifier.weight(1f),
                    ) {
                        scope.launch { CommonConfirmDialogHideEffect(state) }
                    }
                    DialogButton(
                        text = state.confirmText.value,
                        textColor = MaterialTheme.colorScheme.onPrimary,
                        background = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.weight(1f),
                    ) {
                        // The effect is launched rather than called, so the click handler returns
                        // at once while the effect suspends.
                        scope.launch { CommonConfirmDialogShowEffect(state) }
                    }
                }
            }
        }
    }
}

/**
 * Composes CommonConfirmDialog for the holder under a second name and adds nothing to it.
 */
@Composable
fun commonConfirmDialogState(state: CommonConfirmDialogState) {
    CommonConfirmDialog(state)
}

/**
 * Wraps ColumnDialogButton in a Box that carries the caller's modifier, since the button is called
 * here without one. This way a weight or width set by the caller applies to the Box.
 */
@Composable
internal fun DialogButton(
    text: String,
    textColor: Color,
    background: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(modifier = modifier) {
        ColumnDialogButton(text, textColor, background, onClick)
    }
}

/**
 * Covers the page while state.loading is true and shows the loading, success or error text of the
 * current status; the scrim swallows taps.
 */
@Composable
fun commonLoading(state: CommonLoadingState) {
    // Unlike the dialogs, this overlay has no tap that dismisses it: it stays up until loading
    // turns false.
    AnimatedVisibility(
        visible = state.loading.value,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The scrim is 20% black, lighter than the dialogs' 40%, so the page behind the card stays
        // more visible.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.2f))
                .pointerInput(Unit) { detectTapGestures { } },
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .clip(Layout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(Layout.padding.large),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // status is read once, so the icon and the text below always come from the same
                // value within one composition.
                val status = state.status.value
                // The spinner, the success tick or the error mark of the popup page.
                when (status) {
                    LoadingStatus.LOADING -> ComposableSingletonsBasePopupPage.lambda1(currentComposer, 0)
                    LoadingStatus.SUCCESS -> ComposableSingletonsBasePopupPage.lambda2(currentComposer, 0)
                    LoadingStatus.ERROR -> ComposableSingletonsBasePopupPage.lambda3(currentComposer, 0)
                }
                Spacer(modifier = Modifier.height(Layout.padding.medium))
                // As an expression, this when must cover every status, so any status added to
                // LoadingStatus also needs a text here.
                Text(
                    text = when (status) {
                        LoadingStatus.LOADING -> state.loadingText.value
                        LoadingStatus.SUCCESS -> state.successText.value
                        LoadingStatus.ERROR -> state.errorText.value
                    },
                    fontSize = Layout.fontSize.body,
                )
            }
        }
    }
}

/**
 * The one-line text dialog of a SetTextState: confirm emits the text when it is within maxLength
 * (and not empty unless allowEmpty), else shows errorMessage; cancel or a tap on the scrim emits
 * null.
 */
@Composable
fun commonSetTextDialog(state: SetTextState) {
    val scope = rememberCoroutineScope()
    AnimatedVisibility(
        visible = state.loading.value,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .pointerInput(state) {
                    // Any scrim tap runs the clear effect. Unlike the confirm dialog, there is no
                    // cancelable switch.
                    detectTapGestures { scope.launch { CommonSetTextDialogClearEffect(state) } }
                },
            contentAlignment = Alignment.Center,
        ) {
            val focusRequester = remember { FocusRequester() }
            // text and tooLong are recomputed whenever the field changes. With maxLength 10,
            // typing an eleventh character turns the field red and shows errorMessage right away.
            val text = state.textField.value.text
            val tooLong = text.length > state.maxLength.value
            // Remembered inside the animated content, so it starts false each time the dialog is
            // shown again. It becomes true only after confirm is refused.
            val emptyRejected = remember { mutableStateOf(false) }
            Column(
                modifier = Modifier
                    .padding(horizontal = Layout.padding.large * 2)
                    .fillMaxWidth()
                    .clip(Layout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    // Taps on the card itself must not reach the scrim.
                    .pointerInput(Unit) { detectTapGestures { } }
                    .padding(Layout.padding.large),
            ) {
                Text(
                    text = state.title.value,
                    fontSize = Layout.fontSize.large,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(Layout.padding.medium))
                // singleLine keeps the field to one row. isError marks the field only for excess
                // length, not for emptiness.
                OutlinedTextField(
                    value = state.textField.value,
                    onValueChange = { state.textField.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    singleLine = true,
                    isError = tooLong,
                    placeholder = { Text(text = state.placeholder.value) },
                )
                // An empty field shows the message only after a refused confirm, so a fresh empty
                // dialog opens without an error, while text that is too long shows it at once.
                if (tooLong || (emptyRejected.value && text.isEmpty())) {
                    Spacer(modifier = Modifier.height(Layout.padding.small))
                    Text(
                        text = state.errorMessage.value,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = Layout.fontSize.body,
                    )
                }
                Spacer(modifier = Modifier.height(Layout.padding.large))
                Row(horizontalArrangement = Arrangement.spacedBy(Layout.padding.medium)) {
                    DialogButton(
                        text = "取消",
                        textColor = MaterialTheme.colorScheme.onSurface,
                        background = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f),
                        modifier = Modifier.weight(1f),
                    ) {
                        // Cancel runs the same clear effect as a scrim tap.
                        scope.launch { CommonSetTextDialogClearEffect(state) }
                    }
                    DialogButton(
                        text = state.confirmLabel.value,
                        textColor = MaterialTheme.colorScheme.onPrimary,
                        background = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.weight(1f),
                    ) {
                        // For example, with maxLength 10 and allowEmpty false, an empty text and
                        // an 11-character text are refused and "abc" is emitted. With allowEmpty
                        // true, an empty text is emitted too.
                        if (!tooLong && (text.isNotEmpty() || state.allowEmpty.value)) {
                            // Confirm only emits the text. Nothing here hides the dialog.
                            scope.launch { state.resultChannel.emit(text) }
                        } else {
                            emptyRejected.value = true
                        }
                    }
                }
            }
            // Runs each time the content enters the composition, after the field has been attached
            // to focusRequester, so the field takes focus whenever the dialog appears.
            LaunchedEffect(Unit) { focusRequester.requestFocus() }
        }
    }
}

/** The notice dialog of a CommonInfoRequestDialogState: its one button answers and closes it. */
@Composable
fun commonInfoRequestDialog(state: CommonInfoRequestDialogState) {
    // The empty onDismissRequest means a dismiss request changes no state, so only the button
    // writes an answer.
    commonRequestDialog(state.title.value, state.message.value, state.visible.value, onDismissRequest = {}) {
        DialogButton(
            text = state.buttonText.value,
            textColor = MaterialTheme.colorScheme.onPrimary,
            background = MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The answer is written straight to the flow's value, so no coroutine is needed.
            state.resultFlow.value = true
        }
    }
}
