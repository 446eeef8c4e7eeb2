/*
 * Builds the app's Compose theme. Injected settings decide dark mode, dark mode picks the theme
 * colors, and the brightness of the surface color sets the status bar style. The root theme then
 * rescales density to the container size and publishes navigation callbacks, text color and screen
 * state through composition locals. Outside the root theme these locals fall back to a fresh
 * ScreenState, a fresh ExtraStore and no-op callbacks.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import coil3.ImageLoader
import coil3.compose.setSingletonImageLoaderFactory
import coil3.request.crossfade
import coil3.util.Logger
import com.prileza.check.list.base.basePopupPage
import org.koin.compose.koinInject
import app.check.SettingUseCase
import app.list.base.PlatformFlags
import app.list.base.logInfo
import app.list.base.setLightStatusBar
import com.prileza.check.list.widget.base.AppConfigStore
import app.theme.TypeKt.typography as Typography

/**
 * Alpha applied to onBackground to make the default text and content color in the root theme.
 */
const val contentAlpha = 0.8f

val LocalWindowSizeState: ProvidableCompositionLocal<ScreenState> = compositionLocalOf { ScreenState() }

val LocalAppState: ProvidableCompositionLocal<ExtraStore> = compositionLocalOf { ExtraStore() }

val LocalGoContact: ProvidableCompositionLocal<() -> Unit> = compositionLocalOf { {} }

val LocalGoVip: ProvidableCompositionLocal<() -> Unit> = compositionLocalOf { {} }

val LocalLoginAction: ProvidableCompositionLocal<() -> Unit> = compositionLocalOf { {} }

val LocalShowLoading: ProvidableCompositionLocal<() -> Unit> = compositionLocalOf { {} }

val LocalHideLoading: ProvidableCompositionLocal<() -> Unit> = compositionLocalOf { {} }

/**
 * Adapter that sends image loader logging to logInfo; the root theme installs it on the singleton
 * loader.
 */
val logger: Logger = object : Logger {

    // Reads always report Info and writes are ignored, so the level cannot be changed from
    // outside.
    override var minLevel: Logger.Level
        get() = Logger.Level.Info
        set(value) {
            // no-op: the level is fixed
        }

    override fun log(
        tag: String,
        level: Logger.Level,
        message: String?,
        throwable: Throwable?
    ) {
        // A null message is replaced by a fixed fallback text. The level and throwable are
        // dropped.
        logInfo(msg = message ?: "无信息～", tag = tag)
    }
}

/**
 * Follow-system overrides the stored flag: with follow-system on and the OS in dark mode this
 * returns true whatever darkModeState holds.
 */
@Composable
fun isDarkTheme(): Boolean {
    val settingUseCase: SettingUseCase = koinInject()
    val isDarkModeFollowSystem = settingUseCase.darkModeFollowSystemState
    val isDark = settingUseCase.darkModeState
    return if (isDarkModeFollowSystem.current) {
        isSystemInDarkTheme()
    } else {
        isDark.current
    }
}

@Composable
fun BaseColorTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = getCurrentColorScheme(),
        typography = Typography,
        content = content
    )
}

/**
 * Returns the scheme for the current mode and also keeps the status bar in step with the surface
 * brightness.
 */
@Composable
fun getCurrentColorScheme(): ColorScheme {
    val settingUseCase: SettingUseCase = koinInject()
    val isDark = isDarkTheme()
    val themeColor = settingUseCase.getCurrentThemeColor(isDark)
    val bg = themeColor.surface.value
    val isBright = bg.isBright()
    val appState = LocalAppState.current
    // Keyed on mode and brightness, so the status bar call runs again only when one of them
    // changes. It passes the inverse of the brightness.
    LaunchedEffect(isDark, isBright) {
        setLightStatusBar(appState, !isBright)
    }
    return themeColor.toColorScheme(isDark)
}

@Composable
fun WeCheckListTheme(
    goContact: () -> Unit,
    goVip: () -> Unit,
    goLogin: (Boolean) -> Unit,
    goLoginCancel: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Every image loaded through the singleton loader gets crossfade and the logger above.
    setSingletonImageLoaderFactory { context ->
        ImageLoader.Builder(context).logger(logger).crossfade(true).build()
    }
    BaseColorTheme {
        val defaultTextColor = MaterialTheme.colorScheme.onBackground.copy(alpha = contentAlpha)
        BoxWithConstraints {
            // remember keeps one ScreenState across recompositions, while deviceType is rewritten
            // from windowSizeClass on every pass.
            val screenState = remember { ScreenState() }
            screenState.deviceType.value = windowSizeClass

            val originalDensity = LocalDensity.current
            val containerWidthPx = with(originalDensity) { maxWidth.toPx() }
            val containerHeightPx = with(originalDensity) { maxHeight.toPx() }
            // Desktop shrinks the density; other platforms scale the layout to a fixed target width
            val densityValue = if (PlatformFlags.isMacOrWindows) {
                // For example, a density of 2.0 becomes 1.6, so a 1600 px wide window measures
                // 1000 dp instead of 800 dp.
                originalDensity.density * 0.8f
            } else {
                val targetWidthDp = if (windowSizeClass == WindowSizeClass.Pad) 800f else 400f
                // The container then always measures targetWidthDp divided by scale in dp. For
                // example, 1080 px at scale 1 gives 1080 / 400 = 2.7, which is 400 dp.
                containerWidthPx / targetWidthDp * AppConfigStore.scale.floatValue
            }
            // fontScale is kept, so the user's text size setting still applies on top of the
            // rescaling.
            val adjustedDensity = Density(
                density = densityValue,
                fontScale = originalDensity.fontScale
            )
            // The login local calls goLogin(false), while the popup page gets goLogin(true). The
            // loading locals are not provided here and stay no-ops.
            CompositionLocalProvider(
                LocalLoginAction provides { goLogin(false) },
                LocalGoVip provides { goVip() },
                LocalGoContact provides { goContact() },
                LocalTextStyle provides LocalTextStyle.current.copy(
                    color = defaultTextColor
                ),
                LocalContentColor provides defaultTextColor,
                LocalDensity provides adjustedDensity,
                LocalWindowSizeState provides screenState
            ) {
                // The popup page sits inside the providers, so it and the content see the adjusted
                // density and callbacks.
                basePopupPage(
                    goLogin = { goLogin(true) },
                    goLoginCancel = goLoginCancel
                ) {
                    content()
                }
            }
        }
    }
}
