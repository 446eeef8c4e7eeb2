/*
 * Builds the sync settings section: data sync, image sync and original-image upload rows, plus a
 * clear-data row when a callback is given. Login and VIP flags are collected from the view model
 * as Compose state, and they decide whether each row is tappable and which prompt a tap opens.
 * Each prompt runs in a coroutine on the shared scope with the shared confirm dialog state. The
 * follow-up is onLogin or onUploadInfo. Switch changes are written back through the view model's
 * state holders.
 */
package app.general.page

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.list.base.CommonConfirmDialogState
import app.resources.IconResources
import app.resources.userVipDrawable
import org.jetbrains.compose.resources.painterResource
import app.setting.SettingItemRow
import app.theme.Layout
import com.prileza.check.list.base.CommonSwitch
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.general.GeneralViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncSectionContent(
    private val model: GeneralViewModel,
    private val scope: CoroutineScope,
    private val confirmState: CommonConfirmDialogState,
    private val onLogin: () -> Unit,
    private val onUploadInfo: () -> Unit,
    private val onClearData: (() -> Unit)?,
) {

    @Composable
    fun SyncSection() {
        // Both flows start as false, so until they emit, the rows treat the user as logged out and
        // non-VIP and stay tappable.
        val isLoginState = model.hasUserLoginFlow.collectAsState(initial = false)
        val hasVipState = model.isVipFlow.collectAsState(initial = false)
        val syncDataState = model.syncDataEnableState
        // Once logged in, onClick is null and only the trailing switch content reacts. Before
        // that, a tap launches the login prompt, whose follow-up is onLogin. The switch content
        // object is rebuilt on every recomposition and rendered through content().
        SettingItemRow(
            title = "数据同步",
            showArrow = false,
            onClick = if (isLoginState.value) null
            else { { launchDataSync(scope, confirmState, onLogin) } },
            trailing = { SyncSwitchContent(syncDataState, isLoginState, scope, model).content() },
        )
        OnePixelLine()
        val syncFilesState = model.syncFileEnableState
        // Uses the same login-gated pattern as the data row, but with the image-sync prompt and
        // the file-sync state.
        SettingItemRow(
            title = "图片同步",
            showArrow = false,
            onClick = if (isLoginState.value) null
            else { { launchImageSync(scope, confirmState, onLogin) } },
            trailing = { ImageSyncSwitchContent(syncFilesState, isLoginState, scope, model).content() },
        )
        OnePixelLine()
        val upOriginalState = model.originalImageEnableState
        SettingItemRow(
            title = "原图上传",
            showArrow = false,
            onClick = if (hasVipState.value) null
            else {
                if (isLoginState.value) {
                    { launchOriginalSync(scope, confirmState, onUploadInfo) }
                } else {
                    { launchOriginalLogin(scope, confirmState, onLogin) }
                }
            },
            trailing = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The VIP badge appears only for a logged-in non-VIP user, which is the case
                    // where a tap leads to upload info.
                    if (!hasVipState.value && isLoginState.value) {
                        Icon(
                            modifier = Modifier.size(22.dp),
                            painter = painterResource(IconResources.DrawableScope.userVipDrawable),
                            tint = MaterialTheme.colorScheme.primary,
                            contentDescription = null,
                        )
                        Spacer(modifier = Modifier.width(Layout.padding.small))
                    }
                    // The switch is enabled by the VIP flag, while checked mirrors the stored
                    // original-image setting.
                    CommonSwitch(
                        enabled = hasVipState.value,
                        onCheckedChange = { launchFlagUpdate(scope, model, it) },
                        checked = upOriginalState.value,
                    )
                }
            },
        )
        // The divider and row exist only when onClearData is non-null. A tap calls it directly,
        // with no confirm prompt.
        onClearData?.let {
            OnePixelLine()
            SettingItemRow(
                title = "清空应用数据",
                showArrow = false,
                onClick = { it() },
                trailing = GeneralPageSingletons.lambda3,
            )
        }
    }

    /**
     * Each helper launches a coroutine on the passed scope, so the non-suspending click and switch
     * callbacks can start suspending work.
     */
    companion object {
        private fun launchDataSync(
            scope: CoroutineScope,
            confirmState: CommonConfirmDialogState,
            runnable: () -> Unit,
        ) {
            // The runnable is wrapped in a new lambda that is handed to the prompt action, and
            // run() is called inside the launched coroutine.
            scope.launch { SyncLoginPromptAction(confirmState) { runnable() }.run() }
        }

        private fun launchImageSync(
            scope: CoroutineScope,
            confirmState: CommonConfirmDialogState,
            runnable: () -> Unit,
        ) {
            scope.launch { ImageSyncPromptAction(confirmState) { runnable() }.run() }
        }

        private fun launchOriginalSync(
            scope: CoroutineScope,
            confirmState: CommonConfirmDialogState,
            runnable: () -> Unit,
        ) {
            scope.launch { OriginalUploadInfoPromptAction(confirmState) { runnable() }.run() }
        }

        private fun launchOriginalLogin(
            scope: CoroutineScope,
            confirmState: CommonConfirmDialogState,
            runnable: () -> Unit,
        ) {
            scope.launch { OriginalUploadLoginPromptAction(confirmState) { runnable() }.run() }
        }

        private fun launchFlagUpdate(
            scope: CoroutineScope,
            model: GeneralViewModel,
            it: Boolean,
        ) {
            // This writes the same state that the switch's checked value reads, so the switch
            // shows the new value once the update lands.
            scope.launch { model.originalImageEnableState.update(it) }
        }
    }
}
