/*
 * Android implementations of platform helpers for clipboard, app version, settings, permissions,
 * logging, keyboard, vibration, system bars, keep-screen-on and toasts. Helpers without a window
 * reach the app through AppContextProvider.context. Window helpers read the Activity stored in the
 * ExtraStore through getActivity and do nothing when none is stored. The two vibration helpers
 * share one lazily obtained vibrator.
 */
@file:JvmName("BaseMethodKt")

package app.list.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import app.keyboard.KeyboardHelper
import app.settings.SettingsOpener
import app.theme.ExtraStore
import app.util.AppContextProvider
import app.util.PlatformSupport
import app.util.VibratorHelper
import app.util.PermissionChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Composable
fun installBackHandler(enabled: Boolean, onBack: () -> Unit) {
    BackHandler(enabled) { onBack() }
}

/**
 * Replaces the current primary clip with a plain-text clip that carries the fixed label "label".
 */
fun copyToClipboard(txt: String) {
    val clipboard = AppContextProvider.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("label", txt))
}

fun getPlatform(): Platform = Platform.Android

fun getVersionCode(): Int {
    val context = AppContextProvider.context
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    // longVersionCode is a Long and toInt keeps only its low 32 bits, so codes within Int range
    // come back unchanged.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode.toInt() // O novo método retorna um Long, então convertemos para Int
    } else {
        @Suppress("DEPRECATION")
        packageInfo.versionCode // Método antigo para versões mais antigas do Android
    }
}

/**
 * Returns "Unknown" both when the package lookup throws NameNotFoundException and when versionName
 * is null.
 */
fun getVersionName(): String {
    var versionName: String = "Unknown" // Default value
    val context = AppContextProvider.context
    try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        versionName = packageInfo.versionName ?: "Unknown"
    } catch (e: PackageManager.NameNotFoundException) {
        // Mantém o valor padrão
    }
    return versionName
}

/**
 * Fetched from VibratorHelper on first access, then the same instance is reused by cancelVibration
 * and pickerFeedback.
 */
val vibrator: Vibrator by lazy { VibratorHelper.vibrator }

fun openAppSettings() {
    val context = AppContextProvider.context
    val packageName = context.packageName // Método direto para obter nome do pacote
    SettingsOpener.openAppDetails(context, packageName)
}

val isInDebugMode: Boolean =
    false

fun checkPermissionGranted(): Boolean {
    val context = AppContextProvider.context
    return PermissionChecker.isGranted(context)
}

fun isPlatformSupported(): Boolean {
    return PlatformSupport.isSupported()
}

fun logInfo(msg: String, tag: String = "CheckList") {
    Log.i(tag, msg)
}

/**
 * With no Activity in the store this returns without touching the keyboard.
 */
fun dismissKeyboard(env: ExtraStore) {
    val activity = env.getActivity() ?: return
    KeyboardHelper.hide(activity)
}

fun cancelVibration() {
    vibrator.cancel()
}

/** A short tick as a picker wheel settles on another item. */
fun pickerFeedback() {
    VibratorHelper.vibrate(vibrator)
}

/**
 * From API 30 (R) only the status bars are shown or hidden through the insets controller, and
 * nothing happens if that controller is null. Older versions use legacy flags, which also hide the
 * navigation bar and keep sticky immersive mode. Both paths run inside runOnUiThread.
 */
fun setSystemUiHidden(env: ExtraStore, hidden: Boolean) {
    val activity = env.getActivity() ?: return

    @Suppress("DEPRECATION")
    fun applyLegacyVisibility(hidden: Boolean) {
        // This assigns the whole flag set instead of merging into it. Showing writes
        // SYSTEM_UI_FLAG_VISIBLE (0), which also clears a light-status-bar flag set by
        // setLightStatusBar.
        activity.window.decorView.systemUiVisibility = if (hidden) {
            (View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    activity.runOnUiThread {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (hidden) {
                activity.window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                activity.window.insetsController?.show(WindowInsets.Type.statusBars())
            }
        } else {
            applyLegacyVisibility(hidden)
        }
    }
}

fun setKeepScreenOn(env: ExtraStore, keepOn: Boolean) {
    val activity = env.getActivity() ?: return
    activity.window.apply {
        if (keepOn) {
            // The flag stays on the window until a later call with keepOn false clears it.
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

fun setLightStatusBar(env: ExtraStore, light: Boolean) {
    val activity = env.getActivity() ?: return

    @Suppress("DEPRECATION")
    fun applyLegacyFlag(light: Boolean) {
        activity.window.decorView.systemUiVisibility = if (light) {
            // Only the light-status-bar bit changes here. OR sets it and AND with its inverse
            // clears it, so any other visibility flags already set are kept.
            activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // The second argument is the mask, so only the light-status-bar appearance changes.
        // Passing 0 as the value clears it.
        activity.window.insetsController?.setSystemBarsAppearance(
            if (light) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    } else {
        applyLegacyFlag(light)
    }
}

fun showToast(msg: String) {
    // The launch posts the toast to the main dispatcher, so callers on any thread can use it.
    MainScope().launch(Dispatchers.Main) {
        Toast.makeText(AppContextProvider.context, msg, Toast.LENGTH_SHORT).show()
    }
}
