package app.vip

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState
import app.theme.Layout
import com.prileza.check.list.page.vip.VipViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The "领取" action at the end of the redeem-code field. It is enabled only when the code has
 * exactly 10 characters and then claims the code through claimVip.
 */
@Composable
fun RedeemCodeButton(
    scope: CoroutineScope,
    focusManager: FocusManager,
    loadingState: CommonLoadingState,
    model: VipViewModel,
    confirmState: CommonConfirmDialogState,
    inputState: MutableState<TextFieldValue>,
) {
    val enabled = inputState.value.text.length == 10
    Text(
        text = "领取",
        modifier = Modifier
            .clip(Layout.roundShape.medium)
            .clickable(enabled = enabled) {
                scope.launch { claimVip(focusManager, loadingState, model, confirmState, inputState) }
            }
            .padding(horizontal = Layout.padding.horizontal, vertical = Layout.padding.vertical),
        color = MaterialTheme.colorScheme.primary.copy(alpha = if (enabled) 1f else 0.4f),
        fontSize = Layout.fontSize.large,
        fontWeight = FontWeight.Bold,
    )
}
