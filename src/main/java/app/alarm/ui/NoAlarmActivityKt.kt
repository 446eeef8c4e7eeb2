/*
 * Builds a settings screen that guides the user toward more reliable reminder delivery. It offers
 * help sheets about background limits, a control to start or stop the foreground OverlayService,
 * and switches for whether the service and the floating window are on by default. Both composables
 * read the same serviceState and overlayState from the SettingUseCase resolved through Koin. They
 * also re-read notification and overlay permission on lifecycle events. Actions that start the
 * service or change a default run in a coroutine through showPopupPage with one shared
 * CommonConfirmDialogState, and overlay actions also pass through filterOverlayPermission.
 */
package app.alarm.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.prileza.check.list.base.CommonScrollPage
import com.prileza.check.list.base.CommonSwitch
import com.prileza.check.list.base.LifecycleEvent
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.page.alarm.showPopupPage
import com.prileza.check.list.service.OverlayService
import app.check.SettingUseCase
import app.list.base.CommonConfirmDialogState
import app.list.base.dismissKeyboard
import app.list.base.showToast
import app.detail.share.hasNotificationPermission
import app.device.openXiaomiBatterySettings
import app.general.page.SettingTitle
import app.setting.SettingFloatCard
import app.setting.SettingItemRow
import app.theme.Layout
import app.theme.LocalAppState
import app.webview.WebViewItem
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope
import java.util.Locale

/**
 * Screen body; onBack is handed to CommonScrollPage. The confirm dialog state created here is
 * shared with OverlaySettingCardItems, so the one dialog registered in the popup map serves every
 * prompt on the page.
 */
@Composable
fun NoAlarmPage(onBack: () -> Unit) {
    val context = LocalContext.current
    val appState = LocalAppState.current
    val scope = rememberCoroutineScope()
    val koinScope = currentKoinScope()
    // Keyed on the Koin scope, so the use case is looked up again only when the scope changes, not
    // on every recomposition.
    val settingUseCase = remember(koinScope) {
        koinScope.get<SettingUseCase>()
    }
    // Both states expose current for reading and update for writing; turning the service default
    // off below also clears the overlay default.
    val stateAlarm = settingUseCase.serviceState
    val overlayState = settingUseCase.overlayState

    val popupState = LocalPopupMapState.current
    val webViewActionSheetState = remember {
        ItemActionSheetState()
    }
    val confirmDialogState = remember {
        CommonConfirmDialogState()
    }
    // Assigned on every recomposition under a fixed key, so the entry is replaced rather than
    // added again; the popup host renders the action sheet and confirm dialog outside this
    // scrolling column.
    popupState.composables["no_alarm_page"] = {
        WebGuideActionSheet(webViewActionSheetState)
        commonConfirmDialogState(confirmDialogState)
    }

    val scrollState = rememberScrollState()
    CommonScrollPage(
        scrollState = scrollState,
        title = "提醒优化",
        onBack = onBack,
        content = {
            val contentModifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = Layout.padding.small)

            Column(
                modifier = contentModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(Layout.padding.small))
                Text(
                    text = "⚒️ 由于系统限制，提醒可能无法稳定送达。为避免影响您的使用，建议您采取以下措施提升推送稳定性～",
                    modifier = Modifier
                        .clip(Layout.roundShape.medium)
                        .background(MaterialTheme.colorScheme.error.copy(alpha = 0.2f))
                        .padding(horizontal = Layout.padding.small, vertical = Layout.padding.medium),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = Layout.fontSize.body,
                )
                Spacer(Modifier.height(Layout.padding.xlarge))
                SettingTitle(label = "后台优化")
                SettingFloatCard {
                    SettingItemRow(
                        title = "任务栏锁定",
                        onClick = {
                            webViewActionSheetState.show(WebViewItem.HELP_MULTI_TASK)
                        }
                    )
                    OnePixelLine()
                    // Unlike the first row, this guide passes openBatterySettings as the sheet's
                    // extra action, which leaves the app for a system or vendor screen.
                    SettingItemRow(
                        title = "忽略电量优化",
                        onClick = {
                            webViewActionSheetState.show(WebViewItem.HELP_BATTERY_OPUS) { openBatterySettings(context) }
                        }
                    )
                    OnePixelLine()
                    SettingItemRow(
                        title = "自启动管理",
                        onClick = {
                            webViewActionSheetState.show(WebViewItem.HELP_AUTO_START) {
                                // For this guide, the extra action only dismisses the keyboard; no
                                // system screen is opened.
                                dismissKeyboard(appState)
                            }
                        }
                    )
                    OnePixelLine()
                    SettingItemRow(
                        title = "开启通知权限",
                        onClick = {
                            webViewActionSheetState.show(WebViewItem.HELP_ENABLE_NOTIFICATION) {
                                dismissKeyboard(appState)
                            }
                        }
                    )
                    OnePixelLine()
                }
                Spacer(Modifier.height(Layout.padding.xlarge))
                SettingTitle(label = "后台服务")
                SettingFloatCard {
                    // Collected as Compose state so the row switches between stop and start as
                    // soon as the service changes its running flag.
                    val isRunningService by OverlayService.runningState.collectAsState()
                    if (isRunningService)
                        SettingItemRow(
                            title = "关闭后台服务",
                            onClick = {
                                context.stopService(Intent(context, OverlayService::class.java))
                            }
                        )
                    else
                        SettingItemRow(
                            title = "开启后台服务",
                            onClick = {
                                scope.launch {
                                    // The start request runs in the block given to showPopupPage
                                    // inside the launched coroutine, so it can suspend while it
                                    // waits for the service.
                                    showPopupPage(
                                        appState = appState,
                                        scope = scope,
                                        confirmDialogState = confirmDialogState,
                                    ) {
                                        showToast("正在启动..")
                                        val intent = Intent(context, OverlayService::class.java)
                                        // Started as a foreground service; the takeWhile that
                                        // follows collects values while runningState is false and
                                        // completes at the first true.
                                        ContextCompat.startForegroundService(context, intent)
                                        // 等待服务进入运行状态
                                        OverlayService.runningState.takeWhile { !it }.collect { }
                                        // Reached only after runningState reports true; if it
                                        // never does, this coroutine stays suspended until the
                                        // remembered scope is cancelled when the page leaves
                                        // composition.
                                        showToast("启动成功～")
                                    }
                                }
                            }
                        )
                    OnePixelLine()
                    SettingItemRow(
                        title = "默认开启服务",
                        showArrow = false,
                        trailing = {
                            val permissionState = remember {
                                // Starts false and is filled in by the lifecycle callback below,
                                // so the switch reads off until the first event arrives.
                                mutableStateOf(false)
                            }
                            LifecycleEvent { event ->
                                permissionState.value = hasNotificationPermission(context)
                            }
                            CommonSwitch(checked = stateAlarm.current && permissionState.value) {
                                scope.launch {
                                    if (it) {
                                        showPopupPage(
                                            appState = appState,
                                            scope = scope,
                                            confirmDialogState = confirmDialogState,
                                        ) {
                                            stateAlarm.update(true)
                                        }
                                    } else {
                                        // Disabling the service default also disables the overlay
                                        // default; the overlay switch does the reverse and enables
                                        // the service default when it is turned on.
                                        stateAlarm.update(false)
                                        overlayState.update(false)
                                    }
                                }
                            }
                        },
                        below = permissionTextLambda,
                    )
                }
                Spacer(Modifier.height(Layout.padding.xlarge))
                SettingTitle(label = "悬浮窗")
                SettingFloatCard {
                    // Passes this page's confirm dialog state so overlay permission prompts use
                    // the dialog registered at the top.
                    OverlaySettingCardItems(
                        confirmState = confirmDialogState,
                    )
                }
                Spacer(Modifier.height(Layout.padding.xlarge))
                // Adds bottom space equal to the navigation bar inset so the last card can scroll
                // clear of it.
                Spacer(Modifier.navigationBarsPadding())
            }
        }
    )
}

/**
 * Rows to show, hide and default the floating window. Each action passes through filterPermission,
 * so it runs only when overlay permission is already granted.
 */
@Composable
fun OverlaySettingCardItems(
    confirmState: CommonConfirmDialogState,
) {
    val appState = LocalAppState.current
    val koinScope = currentKoinScope()
    val settingUseCase = remember(koinScope) {
        koinScope.get<SettingUseCase>()
    }
    val stateAlarm = settingUseCase.serviceState
    val overlayState = settingUseCase.overlayState
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the overlay permission. Together with the notification permission, it is refreshed on
    // each lifecycle event, because both can change in system settings while this screen stays
    // composed.
    val states = remember { mutableStateOf(false) }
    val permissionState = remember {
        mutableStateOf(false)
    }
    LifecycleEvent { event ->
        states.value = canDrawOverlays(context)
        permissionState.value = hasNotificationPermission(context)
    }

    // Runs onGranted inside showPopupPage only when filterOverlayPermission finds the overlay
    // permission granted; otherwise the user is offered the settings screen and must tap again
    // after granting it.
    suspend fun filterPermission(onGranted: () -> Unit) {
        showPopupPage(
            appState = appState,
            scope = scope,
            confirmDialogState = confirmState,
        ) {
            filterOverlayPermission(context, confirmState) {
                onGranted()
            }
        }
    }

    SettingItemRow(
        title = "开启悬浮窗",
        onClick = {
            scope.launch {
                filterPermission {
                    val intent = Intent(context, OverlayService::class.java)
                    // 1 显示悬浮窗
                    intent.putExtra("overlay", 1)
                    // Sent as a foreground start even when the service is already running, so the
                    // running instance gets the overlay extra through a new start command; the
                    // next row sends -1 the same way.
                    ContextCompat.startForegroundService(context, intent)
                }
            }
        }
    )
    OnePixelLine()
    SettingItemRow(
        title = "关闭悬浮窗",
        onClick = {
            scope.launch {
                filterPermission {
                    val intent = Intent(context, OverlayService::class.java)
                    // -1 关闭悬浮窗
                    intent.putExtra("overlay", -1)
                    ContextCompat.startForegroundService(context, intent)
                }
            }
        }
    )
    OnePixelLine()
    SettingItemRow(
        title = "默认开启悬浮窗",
        showArrow = false,
        trailing = {
            CommonSwitch(checked = overlayState.current && states.value && permissionState.value) {
                scope.launch {
                    if (it) {
                        filterPermission {
                            // Enabling the overlay default also enables the service default, the
                            // reverse of the service switch, which clears the overlay default when
                            // turned off.
                            overlayState.update(true)
                            stateAlarm.update(true)
                        }
                    } else {
                        // Turning only the overlay default off leaves the service default
                        // unchanged.
                        overlayState.update(false)
                    }
                }
            }
        },
        below = floatWindowTextLambda,
    )
}

/**
 * Suspends while the confirm dialog is open. onGranted runs only on the path where permission is
 * already granted, and never after the user comes back from settings.
 */
suspend fun filterOverlayPermission(
    context: Context,
    confirmState: CommonConfirmDialogState,
    onGranted: () -> Unit,
) {
    if (Settings.canDrawOverlays(context)) {
        onGranted()
        return
    }
    val confirmed = confirmState.requestResult(
        message = "⚙️ 是否前往设置授予悬浮窗权限？",
        confirmText = "去设置",
        cancelable = false,
    )
    if (confirmed) {
        // Opens the system overlay-permission screen for this package only; a declined prompt
        // returns with no further action.
        val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
        intent.data = Uri.parse("package:" + context.packageName)
        context.startActivity(intent)
    }
}

fun openBatterySettings(context: Context) {
    // Locale.ROOT keeps lowercasing independent of the device language, so locale rules such as
    // the Turkish dotless i cannot change the string that is matched.
    val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
    // Substring match, so any manufacturer string that contains xiaomi after lowercasing, such as
    // Xiaomi, takes the vendor route.
    if (manufacturer.contains("xiaomi")) {
        openXiaomiBatterySettings(context)
    } else {
        // For every other manufacturer, opens the generic system list of battery-optimization
        // exemptions.
        context.startActivity(Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))
    }
}

/**
 * Thin wrapper used by the lifecycle refresh above to read the current overlay permission.
 */
fun canDrawOverlays(context: Context): Boolean {
    return Settings.canDrawOverlays(context)
}

/**
 * Kept as top-level values so the same lambda instance is passed as below on every recomposition.
 */
private val permissionTextLambda: (@Composable () -> Unit) = {
    Text(text = "⚠️ 务必勾选通知权限", color = MaterialTheme.colorScheme.error)
}

private val floatWindowTextLambda: (@Composable () -> Unit) = {
    Text(text = "⚠️ 需要先开启权限", color = MaterialTheme.colorScheme.error)
}
