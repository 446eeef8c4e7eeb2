package app.page.about

import app.api.RemoteConfigContent
import app.api.VersionInfo
import app.list.base.CommonLoadingState
import app.list.base.NewVersionState
import app.list.base.appTag
import app.list.base.getPlatform
import app.list.base.getVersionCode
import app.mainpage.upgradeLogListener
import app.setting.OFFICIAL_SITE_URL
import app.util.DataStoreState
import com.prileza.check.list.page.about.AboutViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * With a known newer version the dialog shows its log and an accepted update opens the official
 * site; otherwise the remote config is fetched again and the result is shown in the loading overlay.
 */
fun checkUpdateAction(
    newVersionText: Boolean,
    versionInfo: VersionInfo?,
    commonLoadingState: CommonLoadingState,
    model: AboutViewModel,
    newVersionState: NewVersionState,
    remoteConfig: DataStoreState<RemoteConfigContent>,
): suspend CoroutineScope.() -> Unit = {
    if (newVersionText && versionInfo != null) {
        if (newVersionState.request(versionInfo) == true) upgradeLogListener(OFFICIAL_SITE_URL)
    } else {
        commonLoadingState.startLoading("🛵 正在检查更新...")
        try {
            model.refresh()
            val latest = remoteConfig.value.versionList
                ?.firstOrNull { it.platform == getPlatform().appTag && it.enabled == true }
            val minLimit = latest?.minVersionCode
            if (minLimit != null && getVersionCode() < minLimit) {
                commonLoadingState.onSuccess("🎉 发现新版本(${latest.versionName})")
            } else {
                commonLoadingState.onSuccess("🥳 已是最新版本！")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            commonLoadingState.onError("😢 检查更新失败～")
        }
    }
}
