/*
 * Builds the About screen: a scrolling list of contact, website, update-check, community and
 * policy rows, plus a developer-panel row that appears only in developer mode. On first
 * composition the page registers its new-version dialog and loading overlay in the shared popup
 * map, then asks the view model to load and refresh. The remote config decides whether the update
 * row shows a required new version, and tapping that row starts an update check in the page's
 * coroutine scope. Tapping the logo flips developer mode through the view model. The back bar is
 * drawn over the scrolling content, and an invisible copy at the top of the column reserves its
 * height.
 */
package app.page.about

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

import app.resources.IconResources.DrawableScope
import app.resources.contactDrawable
import app.resources.contractDrawable
import app.resources.feedbackDrawable
import app.resources.icAboutQqLine
import app.resources.localDrawable
import app.resources.privateDrawable
import app.resources.rinkDrawable
import app.resources.versionDrawable
import app.resources.websiteDrawable
import app.resources.xhsDrawable

import app.setting.SettingFloatCard
import app.setting.SettingItemRow
import app.setting.SettingLogo
import app.setting.SettingNav

import app.list.base.CommonLoadingState
import app.list.base.NewVersionState
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.newVersionDialog
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.base.OnePixelLine
import app.list.base.getVersionCode
import app.list.base.getPlatform
import app.list.base.appTag
import app.list.base.showToast
import app.list.base.openAppSettings

import app.util.DataStoreState
import app.api.RemoteConfigContent
import app.api.VersionInfo

import app.theme.Layout
import com.prileza.check.list.page.about.AboutViewModel

@Composable
fun AboutPage(
    goAuthor: () -> Unit,
    goICP: () -> Unit,
    goFeedback: () -> Unit,
    goContact: () -> Unit,
    goWebsite: () -> Unit,
    goQQGroup: (String) -> Unit,
    goPolicy: () -> Unit,
    goContract: () -> Unit,
    goDev: () -> Unit,
    goBack: () -> Unit,
) {
    // This scope belongs to the composition, so the developer-mode toggle and the update check are
    // cancelled when the page leaves composition.
    val scope = rememberCoroutineScope()
    val model = koinViewModel<AboutViewModel>()
    val popupMap = LocalPopupMapState.current
    // Both states are remembered, so recompositions reuse the same objects and the registered
    // dialog and overlay keep their visible or hidden state; NewVersionState also holds the popup
    // map it was created with.
    val newVersionState = remember { NewVersionState(popupMap) }
    val commonLoadingState = remember { CommonLoadingState() }

    // This runs on every recomposition, but the fixed key "about_page" means each run overwrites
    // the same entry instead of adding another one.
    popupMap.composables["about_page"] = {
        newVersionDialog(state = newVersionState)
        commonLoading(state = commonLoadingState)
    }

    // The Unit key runs load once when the page enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        model.load()
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Invisible copy of the top bar that reserves its height under the overlaid one
            Column(
                modifier = Modifier.graphicsLayer {
                    // Zero alpha keeps the bar's measured height, so the content starts below the
                    // real bar drawn on top, while this copy shows nothing.
                    alpha = 0f
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.statusBarsPadding())
                SettingNav(onBack = {})
            }

            // The value reads false until the flow emits, so the developer row stays hidden until
            // the stored setting arrives.
            val devMode = model.devModeFlow().collectAsState(false)

            SettingLogo(goICP) {
                scope.launch {
                    // The new mode is the inverse of the last collected value. For example, if
                    // devMode.value is false, setDevMode(true) is called and the toast announces
                    // that developer mode was entered.
                    val newDevMode = devMode.value.not()
                    model.setDevMode(newDevMode)
                    showToast(if (newDevMode) "已进入开发者模式～" else "已退出开发者模式～")
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = Layout.padding.page),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SettingFloatCard {
                    SettingItemRow(
                        icon = DrawableScope.xhsDrawable,
                        title = "联系作者",
                        titleColor = Color(0xffff2442),
                        onClick = goAuthor
                    )
                    OnePixelLine()

                    SettingItemRow(
                        icon = DrawableScope.contactDrawable,
                        title = "联系方式",
                        onClick = goContact
                    )
                    OnePixelLine()

                    SettingItemRow(
                        icon = DrawableScope.websiteDrawable,
                        title = "官方网站",
                        onClick = goWebsite
                    )
                    OnePixelLine()

                    val remoteConfig = model.remoteConfig()
                    val versionInfo = remoteConfig.findLatestVersion()
                    // This is true only when the matched entry has a minVersionCode above the
                    // installed code. For example, a minimum of 120 with installed code 115 gives
                    // true and the title "新版本(versionName)". A missing entry or a null minimum
                    // gives "检查更新".
                    val newVersionText = run {
                        val minLimit = versionInfo?.minVersionCode
                        minLimit != null && getVersionCode() < minLimit
                    }
                    // The click handler receives the flag and version entry computed during this
                    // composition, along with the states it needs to show the loading overlay or
                    // the dialog.
                    SettingItemRow(
                        icon = DrawableScope.versionDrawable,
                        title = if (newVersionText) "新版本(${versionInfo?.versionName})" else "检查更新",
                        onClick = { checkUpdate(scope, newVersionText, versionInfo, commonLoadingState, model, newVersionState, remoteConfig) }
                    )
                }

                Spacer(modifier = Modifier.height(Layout.padding.section))

                // With a Unit key, refresh runs once per stay in composition, separately from the
                // load call above.
                LaunchedEffect(Unit) {
                    model.refresh()
                }

                SettingFloatCard {
                    // The group row and its divider are added only when the number is non-null and
                    // non-empty, so the card never starts with an empty row.
                    val qqGroup = model.remoteConfig().value.qqGroup
                    if (!qqGroup.isNullOrEmpty()) {
                        SettingItemRow(
                            icon = DrawableScope.icAboutQqLine,
                            title = "QQ群($qqGroup)",
                            onClick = { goQQGroup(qqGroup) }
                        )
                        OnePixelLine()
                    }
                    SettingItemRow(
                        icon = DrawableScope.rinkDrawable,
                        title = "鼓励一下",
                        onClick = { openAppSettings() }
                    )
                    OnePixelLine()

                    SettingItemRow(
                        icon = DrawableScope.feedbackDrawable,
                        title = "意见反馈",
                        onClick = goFeedback
                    )
                    OnePixelLine()

                    SettingItemRow(
                        icon = DrawableScope.privateDrawable,
                        title = "隐私政策",
                        onClick = goPolicy
                    )
                    OnePixelLine()

                    SettingItemRow(
                        icon = DrawableScope.contractDrawable,
                        title = "用户协议",
                        onClick = goContract
                    )
                }

                // animateContentSize animates the height change when the developer card appears or
                // disappears after devMode flips.
                Column(
                    modifier = Modifier.fillMaxWidth().animateContentSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (devMode.value) {

                        Spacer(modifier = Modifier.height(Layout.padding.section))
                        SettingFloatCard {
                            SettingItemRow(
                                icon = DrawableScope.localDrawable,
                                title = "开发面板",
                                onClick = goDev
                            )
                        }

                    }
                }

                Spacer(modifier = Modifier.height(Layout.padding.page))

                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Copyright@2021 示例工作室",
                    color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                    fontSize = Layout.fontSize.caption,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(60.dp))
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }

        // This column is declared after the scrolling column in the Box, so it is drawn on top at
        // TopStart and stays fixed while the content scrolls beneath it.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.statusBarsPadding())
            SettingNav(onBack = goBack)
        }

    }
}

// First enabled version entry published for the current platform
private fun DataStoreState<RemoteConfigContent>.findLatestVersion(): VersionInfo? {
    // A null version list is treated as empty, so the function then returns null.
    val promoList = this.value.versionList ?: emptyList()
    val currentKey = getPlatform().appTag
    // Entries are matched on the current platform's app tag, so entries published for other
    // platforms never count.
    val filterPromo = promoList.filter { it.platform == currentKey }
    // The first enabled match in list order wins, and a null enabled flag counts as disabled. For
    // example, on a platform tagged A, the list [A disabled, B enabled, A enabled] returns the
    // third entry.
    return filterPromo.firstOrNull { it.enabled == true }
}

private fun checkUpdate(
    scope: CoroutineScope,
    newVersionText: Boolean,
    versionInfo: VersionInfo?,
    commonLoadingState: CommonLoadingState,
    model: AboutViewModel,
    newVersionState: NewVersionState,
    remoteConfig: DataStoreState<RemoteConfigContent>
) {
    // checkUpdateAction returns the coroutine body that launch runs in the composition scope, so
    // the check stops if the page is disposed.
    scope.launch(block = checkUpdateAction(newVersionText, versionInfo, commonLoadingState, model, newVersionState, remoteConfig))
}
