/*
 * Lays out a claim area, with caller content in a card, then a spacer, then a confirm button that
 * is enabled only when the input text is exactly 10 characters long. Pressing the button starts a
 * coroutine in the given scope. That coroutine calls claimVip with the focus manager, loading
 * state, view model, dialog state and input state this class holds. The caller owns these objects,
 * so both the button check and the claim see the same text.
 */
package app.vip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.TextFieldValue

import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState
import app.setting.SettingFloatCard
import app.theme.Layout

import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.page.vip.VipViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the caller's scope and states for ClaimSection. The same inputState is read to enable the
 * button and is then handed on to the claim.
 */
class VipClaimContent(
    private val scope: CoroutineScope,
    private val focusManager: FocusManager,
    private val messageState: CommonLoadingState,
    private val viewModel: VipViewModel,
    private val confirmState: CommonConfirmDialogState,
    private val inputState: MutableState<TextFieldValue>,
) {
    @Composable
    fun ClaimSection(inner: @Composable () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The caller's content goes inside the card, above the spacer and the button.
            SettingFloatCard { inner() }
            // 间隔空间
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            // This composable reads inputState.value, so it recomposes when the text changes. A 9
            // or 11 character entry disables the button, and exactly 10 enables it. Length counts
            // UTF-16 chars.
            val buttonEnable = inputState.value.text.length == 10
            MainConfirmButton(
                text = "领取",
                enabled = buttonEnable,
                onConfirm = {
                    launchClaim(scope, focusManager, messageState, viewModel, confirmState, inputState)
                },
            )
        }
    }

    companion object {
        /**
         * Kept separate from the composable so the click only starts work and returns at once.
         */
        private fun launchClaim(
            scope: CoroutineScope,
            focusManager: FocusManager,
            messageState: CommonLoadingState,
            viewModel: VipViewModel,
            confirmState: CommonConfirmDialogState,
            state: MutableState<TextFieldValue>,
        ) {
            // Each press that reaches onConfirm starts its own coroutine in scope, and claimVip
            // runs there rather than on the click path.
            scope.launch(
                block = { claimVip(focusManager, messageState, viewModel, confirmState, state) }
            )
        }
    }
}
