/*
 * Shows a prompt that asks the user to rate the app, driven by flows and actions on MainViewModel.
 * MainRequestMarketCompose watches the ask flag, turns it into local visibility, and registers the
 * dialog under "request_market" in the shared popup map. MainRequestMarketDialog lays out two
 * stacked buttons and an opt-out row. ColumnDialogButton and NeverShowAgain are the stateless
 * pieces that the dialog reuses.
 */
package app.mainpage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.list.base.openAppSettings
import app.theme.Layout
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.commonRequestDialog
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * A full-width text button. The clip comes before background so the fill gets rounded corners, and
 * clickable comes before padding so the whole padded area responds to taps.
 */
@Composable
fun ColumnDialogButton(
    text: String,
    textColor: Color = MaterialTheme.colorScheme.surface,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit
) {
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(vertical = Layout.padding.vertical),
        color = textColor,
        textAlign = TextAlign.Center,
    )
}

/**
 * Owns the dialog's visibility state and wires every user action back to MainViewModel.
 */
@Composable
fun MainRequestMarketCompose() {
    val scope = rememberCoroutineScope()
    val mainViewModel: MainViewModel = koinViewModel()
    val composables = LocalPopupMapState.current

    // ====== 是否显示请求评价的提示框 ======
    var requestMarketDialog by remember { mutableStateOf(false) }

    // ===== 提示框 =====
    val mainAskMarketFlowState = mainViewModel.askMarketFlow().collectAsState()
    // Until the flow emits, the opt-out is treated as unchecked.
    val mainNeverRequestMarketState = mainViewModel.neverRequestMarketFlow().collectAsState(initial = false)

    // Keyed on the flag's value, so the effect runs again only when the flag changes, not on every
    // recomposition.
    LaunchedEffect(key1 = mainAskMarketFlowState.value) {
        if (mainAskMarketFlowState.value) {
            requestMarketDialog = true
            // The request is recorded and the flag is cleared only after the dialog is marked
            // visible.
            mainViewModel.recordMarketRequest()
            mainViewModel.clearAskMarket()
        }
    }

    // This runs on each recomposition and replaces the entry under the same key. Visibility is
    // whatever updateRecent returns for "mutex_request_market", given whether this dialog
    // currently wants to show.
    composables.composables.put("request_market") {
        MainRequestMarketDialog(
            visible = composables.updateRecent(
                key = "mutex_request_market",
                addCurrent = requestMarketDialog
            ),
            neverShow = mainNeverRequestMarketState.value,
            onNeverShowChanged = {
                scope.launch {
                    // Toggles by negating the value captured at click time, so a checked box
                    // becomes false and an unchecked one becomes true.
                    mainViewModel.setNeverRequestMarket(
                        !mainNeverRequestMarketState.value
                    )
                }
            },
            onGoMarket = {
                scope.launch {
                    // In order, these steps open the app settings, hide the dialog, mark the
                    // market as visited, and turn the opt-out on.
                    openAppSettings()
                    requestMarketDialog = false
                    mainViewModel.markMarketVisited()
                    mainViewModel.setNeverRequestMarket(true)
                }
            }
        ) {
            // Runs when the secondary button is pressed, and only hides the dialog.
            requestMarketDialog = false
        }
    }

}

/**
 * A stateless view in which the caller supplies visibility, the checkbox state and all callbacks.
 */
@Composable
fun MainRequestMarketDialog(
    visible: Boolean,
    neverShow: Boolean,
    onNeverShowChanged: () -> Unit,
    onGoMarket: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // The dialog's own dismiss callback is empty, so within this code onDismissRequest runs only
    // from the secondary button.
    commonRequestDialog(
        title = "提示",
        content = "👏 如果我们的应用对您有所帮助的话，麻烦帮我们评一下分，感谢您的支持与鼓励！",
        visible = visible,
        onDismissRequest = {}
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // These muted colours give the secondary button lower emphasis: text at 60% alpha on a
            // 10% tint.
            val textColor2 = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
            val bgColor2 = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f)
            ColumnDialogButton("下次再说", textColor2, bgColor2) {
                onDismissRequest()
            }
            Spacer(modifier = Modifier.height(Layout.padding.spacing))
            ColumnDialogButton(
                "📌 去评分",
                MaterialTheme.colorScheme.surface,
                MaterialTheme.colorScheme.primary,
                onGoMarket
            )
            Spacer(modifier = Modifier.height(Layout.padding.spacing))
            // The opt-out row is placed below both buttons.
            NeverShowAgain(
                checked = neverShow,
            ) { onNeverShowChanged() }
        }
    }
}

/**
 * A tappable row that pairs a display-only checkbox with a label. The state is flipped by the
 * caller through onChanged.
 */
@Composable
fun NeverShowAgain(
    checked: Boolean,
    text: String = "不再显示",
    onChanged: () -> Unit
) {
    Row(
        modifier = Modifier
            .clip(MaterialTheme.shapes.large)
            .clickable { onChanged() }
            .padding(horizontal = Layout.padding.horizontal, vertical = Layout.padding.spacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {

        // The checkbox is disabled and has no change handler, so every tap lands on the row's
        // clickable and reaches onChanged exactly once.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            enabled = false,
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colorScheme.primary,
                uncheckedColor = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = 0.4f
                ),
            )
        )

        Spacer(modifier = Modifier.width(Layout.padding.spacing))

        Text(
            text,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        )

    }
}
