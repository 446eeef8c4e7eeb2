/*
 * Drives two main-page popups: a changelog dialog that opens once the view model reports upgrade
 * checking has finished, and a new-version prompt built from the remote config's version list. The
 * prompt check reruns whenever the config value or the recorded show time changes. It stores two
 * keys per server version code, one for a two-day throttle and one for an accepted-download flag.
 * Both dialogs are registered under the single "upgrade_log" entry of the popup map state.
 */
package app.mainpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.list.base.NewVersionState
import app.list.base.appTag
import app.list.base.getPlatform
import app.list.base.getVersionCode
import app.prefs.CheckWidgetStore
import app.setting.OFFICIAL_SITE_URL
import app.util.nowMillis
import com.prileza.check.list.base.LifecycleEvent
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.newVersionDialog
import com.prileza.check.list.base.upgradeLogDialog
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MainUpgradeLogCompose() {
    val vm = koinViewModel<MainViewModel>()
    val popupMapState = LocalPopupMapState.current
    val lastDialogShowTime = remember { mutableStateOf(0L) }
    // Each true passed to this callback stamps the current time, and because lastDialogShowTime is
    // a key of the effect below, a new stamp restarts the new-version check.
    val dialogShowCallback: (Boolean) -> Unit = remember {
        { isShow -> if (isShow) lastDialogShowTime.value = nowMillis() }
    }
    LifecycleEvent(dialogShowCallback)
    val upgradeLogDialogVisible = remember { mutableStateOf(false) }
    // Starting at true keeps the changelog hidden until the flow emits false. The effect then
    // shows it and reports this through upgradeLogShown.
    val isUpgradeChecking = vm.upgradeCheckingFlow().collectAsState(initial = true)
    LaunchedEffect(isUpgradeChecking.value) {
        if (!isUpgradeChecking.value) {
            upgradeLogDialogVisible.value = true
            vm.upgradeLogShown()
        }
    }
    val serverConfigController = vm.remoteConfig
    val newVersionState = remember { NewVersionState(popupMapState) }
    LaunchedEffect(
        serverConfigController.value,
        lastDialogShowTime.value
    ) {
        val versionList = serverConfigController.value.versionList ?: return@LaunchedEffect
        val versionInfo = versionList.firstOrNull { it.platform == getPlatform().appTag } ?: return@LaunchedEffect
        val serverVersionCode = versionInfo.minVersionCode ?: return@LaunchedEffect
        // Prompt only when the installed code is below the platform entry's minVersionCode:
        // installed 40 against 42 continues, while installed 42 returns.
        if (getVersionCode() >= serverVersionCode) return@LaunchedEffect
        if (versionInfo.enabled != true) return@LaunchedEffect
        val downloadUrl = OFFICIAL_SITE_URL
        val downloadedKey = "KEY_NEW_VERSION_DOWN_$serverVersionCode"
        val isDownloaded = CheckWidgetStore.instance.observeBoolean(downloadedKey).first() ?: false
        if (isDownloaded == true) return@LaunchedEffect
        val lastShowTimeKey = "KEY_NEW_VERSION_LAST_SHOW_TIME_$serverVersionCode"
        val lastShowTime = (CheckWidgetStore.instance.observeTimestamp(lastShowTimeKey).first() ?: 0L)
        val nowMillis = nowMillis()
        // Show the new version dialog at most once every two days
        val twoDays = 2L * 24 * 3600 * 1000
        // If the prompt was last shown at 1,000 ms, this returns until now reaches 1,000 +
        // 172,800,000 ms. A missing timestamp counts as 0, so the first check passes.
        if (nowMillis < lastShowTime + twoDays) return@LaunchedEffect
        // The time is saved before the dialog opens, so the throttle counts from showing the
        // prompt, whatever the answer.
        CheckWidgetStore.instance.setTimestamp(lastShowTimeKey, nowMillis)
        // NonCancellable lets the answer and the saved flag complete even if a key change restarts
        // this effect while the dialog is waiting.
        withContext(NonCancellable) {
            // A null or false answer leaves without marking. Only an accepted prompt opens the URL
            // and stores the downloaded flag.
            val accepted = newVersionState.request(versionInfo) ?: return@withContext
            if (!accepted) return@withContext
            upgradeLogListener(downloadUrl)
            CheckWidgetStore.instance.putBoolean(downloadedKey, true)
        }
    }
    // This entry is reassigned on every recomposition. The changelog shows only when upgradeLogs
    // is non-null, and the new-version dialog is always included.
    popupMapState.composables["upgrade_log"] = {
        if (vm.upgradeLogs() != null) {
            val upgradeLogCompose = vm.upgradeLogs()
            val compose = popupMapState.updateRecent(
                "mutex_upgrade_log",
                upgradeLogDialogVisible.value
            )
            upgradeLogDialog(
                upgradeLogCompose,
                compose
            ) { upgradeLogDialogVisible.value = false }
        }
        newVersionDialog(newVersionState)
    }
}
