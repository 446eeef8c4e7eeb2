/*
 * Renders a form for naming a colour scheme: a bordered input box with a placeholder, a warning
 * when the name is too long, the colour action-sheet content, and a row with an optional reset
 * button and a save button. The length of state.labelState drives the placeholder, the warning and
 * whether saving is enabled. Reset goes through state.initValues. Save starts a coroutine in the
 * caller's scope and passes all inputs to MemberGateAction. The class keeps no fields, so every
 * value comes from its parameters.
 */
package app.selrevio

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

import app.list.base.CommonConfirmDialogState
import app.resources.IconResources
import app.resources.userVipDrawable
import app.setting.SettingFloatCard

import com.prileza.check.list.page.detail.DetailResetButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import app.theme.Layout

/**
 * Stateless and used through invoke, so one instance can be called like a composable function with
 * all its data supplied by the caller.
 */
class ColorNameInputField {
    @Composable
    operator fun invoke(
        state: ColorCreateState,
        scope: CoroutineScope,
        focusManager: FocusManager,
        colorPicker: ColorPickerDialogState,
        showResetButton: Boolean,
        showIcon: Boolean,
        dialogState: CommonConfirmDialogState,
        onDismiss: () -> Unit,
        isSaving: State<Boolean>,
        onConfirm: () -> Unit,
        innerTextField: @Composable () -> Unit,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The placeholder and the caller's innerTextField overlap in this Box, both aligned
            // CenterStart. Clipping first gives the surface background the same rounded shape as
            // the border.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(Layout.roundShape.medium)
                    .border(
                        width = 1.2.dp,
                        color = MaterialTheme.colorScheme.primary,
                        shape = Layout.roundShape.medium
                    )
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(Layout.padding.medium),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder is hidden with alpha 0 rather than removed, so it keeps its
                // place in the layout and the box does not change height when typing starts.
                Text(
                    modifier = Modifier.alpha(if (state.labelState.value.isEmpty()) 1f else 0f),
                    text = "请输入配色名称..",
                    color = LocalContentColor.current.copy(alpha = 0.2f),
                )
                innerTextField()
            }
            // The name is accepted at 40 characters or fewer. At 41 characters allowSave becomes
            // false, which shows the warning, fades the save button to 0.2 and turns off its
            // click.
            val allowSave = state.labelState.value.length <= 40
            // animateContentSize animates the height change when the warning appears or
            // disappears, instead of letting the content below jump.
            Column(
                modifier = Modifier.fillMaxWidth().animateContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This limit only feeds the warning text and is a separate literal from the 40 in
                // allowSave, so the two must be changed together.
                val nameMaxLength = 40
                if (!allowSave) {
                    val nameMaxLengthTipsLabel = "😵‍💫 名称不能超过${nameMaxLength}个字符！"
                    Spacer(Modifier.height(Layout.padding.large))
                    Text(
                        text = nameMaxLengthTipsLabel,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
            Spacer(Modifier.height(Layout.padding.small))
            // Hands the same scope, focusManager, picker and state to the action-sheet content, so
            // colour changes made there land in the state this form reads.
            SettingFloatCard {
                ColorCreateActionSheetContent(
                    scope = scope,
                    focusManager = focusManager,
                    picker = colorPicker,
                    colorState = state
                ).content()
            }
            Spacer(Modifier.height(Layout.padding.extraLarge))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The reset button and the save Row each take weight 1f and share the width.
                // Without the reset button, save spans the whole row.
                if (showResetButton) {
                    // Reset clears the whole ColorCreateState through initValues, not only the
                    // name, and does not pass through the save gate.
                    DetailResetButton(
                        modifier = Modifier.weight(1f),
                        onClick = {
                            clearInput(state = state)
                        },
                    )
                    Spacer(modifier = Modifier.width(Layout.padding.large))
                }
                // Animates between full and faded opacity whenever allowSave flips.
                val saveAlpha = animateFloatAsState(targetValue = if (allowSave) 1f else 0.2f)
                // The alpha is read inside graphicsLayer through applyAlpha, so each animation
                // frame only updates the layer and does not recompose this Row. The clickable is
                // disabled while the name is too long, so launchSave cannot run with an invalid
                // name.
                Row(
                    modifier = Modifier
                        .graphicsLayer { applyAlpha(saveAlpha) }
                        .weight(1f)
                        .clip(Layout.roundShape.medium)
                        .background(MaterialTheme.colorScheme.primary)
                        .clickable(
                            onClick = {
                                launchSave(
                                    scope = scope,
                                    showIcon = showIcon,
                                    focusManager = focusManager,
                                    dialogState = dialogState,
                                    onDismiss = onDismiss,
                                    isSaving = isSaving,
                                    onConfirm = onConfirm,
                                    state = state
                                )
                            },
                            enabled = allowSave,
                        )
                        .padding(vertical = Layout.padding.medium),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The badge icon and its spacer appear only when isSaving is false and
                    // showIcon is true. Otherwise the button shows just its label.
                    if (!isSaving.value && showIcon) {
                        Icon(
                            painter = painterResource(IconResources.DrawableScope.userVipDrawable),
                            modifier = Modifier.size(18.dp),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.surface,
                        )
                        Spacer(modifier = Modifier.width(Layout.padding.medium))
                    }
                    Text(
                        text = "保存",
                        color = MaterialTheme.colorScheme.surface
                    )
                }
            }
            Spacer(modifier = Modifier.height(Layout.padding.small))
        }
    }

    companion object {
        /**
         * Delegates to initValues so the reset button and any other reset path restore the same
         * defaults.
         */
        private fun clearInput(state: ColorCreateState) {
            state.initValues()
        }

        /**
         * Reads the animated value during the layer phase and not during composition. Passing the
         * State object rather than its Float is what allows this.
         */
        private fun GraphicsLayerScope.applyAlpha(state: State<Float>) {
            alpha = state.value
        }

        private fun launchSave(
            scope: CoroutineScope,
            showIcon: Boolean,
            focusManager: FocusManager,
            dialogState: CommonConfirmDialogState,
            onDismiss: () -> Unit,
            isSaving: State<Boolean>,
            onConfirm: () -> Unit,
            state: ColorCreateState,
        ) {
            // Runs in the caller's scope, so cancelling that scope also cancels a pending save.
            // The sheet passes whether someone is signed in as showIcon, the membership as
            // isSaving, and the sign-in and membership pages as onDismiss and onConfirm:
            // MemberGateAction asks for each before the colour is saved.
            scope.launch {
                MemberGateAction(
                    isLoggedIn = showIcon,
                    focusManager = focusManager,
                    dialogState = dialogState,
                    onLoginRequest = onDismiss,
                    isMember = isSaving,
                    onMemberRequest = onConfirm,
                    colorState = state,
                )
            }
        }
    }
}
