/*
 * Shared Glance building blocks for app widgets: a theme wrapper, a translucent common background,
 * a header with a toggleable menu overlay, and placeholder screens for the empty, loading, login
 * and membership states. CommonVipAllowWidgetContent chooses between a spinner, a not-allowed
 * screen and the caller's content, and those placeholder screens wrap themselves in
 * WidgetCommonBackground. WidgetMenuContainer stacks a title row, a divider and a body, and shows
 * a menu overlay over the body when getWidgetShowMenu(widgetId) emits true. The menu is toggled by
 * running CheckMenuActionCallback. Colors come from GlanceTheme, and withColorAlpha turns them
 * into translucent day and night variants, using an alpha read from checkGlanceAlpha.
 */
package app.glance.base

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import androidx.glance.Button
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.material3.ColorProviders
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.alarm.AppSettings
import app.check.widget.CheckWidgetRepository
import app.check.widget.checkGlanceAlpha
import app.check.widget.isSOrAbove
import app.check.widget.resolveColorForTheme
import app.theme.Layout
import app.theme.toColorScheme
import com.prileza.check.list.R
import com.prileza.check.list.domain.room.po.ThemeColorModel
import com.prileza.check.list.page.MainActivity
import com.prileza.check.list.page.MainActivity as StartActivity
import com.prileza.check.list.widget.base.BaseWidgetRepository
import com.prileza.check.list.widget.base.CheckMenuActionCallback
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The two ThemeColorModel values only seed the theme: ColorProviders built from them are used
 * until BaseWidgetRepository.observeColorProviders(context) emits, and from then on the latest
 * emitted providers are used.
 */
@Composable
fun CurrentGlanceTheme(
    lightColor: ThemeColorModel,
    darkColor: ThemeColorModel,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // The light scheme comes from toColorScheme(false) and the dark one from toColorScheme(true),
    // so GlanceTheme can switch between them with the system night mode.
    val colorScheme = ColorProviders(
        light = lightColor.toColorScheme(false),
        dark = darkColor.toColorScheme(true)
    )
    GlanceTheme(
        colors = BaseWidgetRepository
            .observeColorProviders(context)
            .collectAsState(colorScheme).value,
        content = content
    )
}

@SuppressLint("RestrictedApi")
@Composable
fun WidgetCommonBackground(context: Context, content: @Composable () -> Unit) {
    // The stored alpha is read synchronously so the first render already uses it
    val bgAlpha = checkGlanceAlpha().collectAsState(runBlocking { checkGlanceAlpha().first() })
    // fillMaxSize is always applied, and the branches below only add a background and, in some
    // paths, the corner rounding.
    var modifier = GlanceModifier
        .fillMaxSize()
    // When isSOrAbove() is true, the widget gets the surface color at the stored alpha, clipped to
    // cornerRadius.
    if (isSOrAbove()) {
        modifier = modifier
            .background(context.withColorAlpha(GlanceTheme.colors.surface, bgAlpha.value))
            .cornerRadius(cornerRadius)
    } else {
        // This is an exact float comparison. An alpha of 1f takes the tinted wallpaper drawable
        // path, which adds no cornerRadius. A value such as 0.99f falls through to the same
        // plain-color path used when isSOrAbove() is true.
        if (bgAlpha.value == 1f) {
            // Fully opaque: use the tinted drawable as background
            modifier = modifier
                .background(
                    ImageProvider(R.drawable.wallpaper),
                    colorFilter = ColorFilter.tint(
                        context.withColorAlpha(GlanceTheme.colors.surface, bgAlpha.value)
                    )
                )
        } else {
            modifier = modifier
                .background(context.withColorAlpha(GlanceTheme.colors.surface, bgAlpha.value))
                .cornerRadius(cornerRadius)
        }
    }
    Box(
        modifier = modifier
    ) {
        content()
    }
}

/**
 * Lays out a column with a 32dp header row, a 1dp divider and a body that takes the remaining
 * height. In the header, the title fills the free width via defaultWeight and opens titleAction.
 * It is followed by an optional menuAction icon and a menu icon that is always shown.
 */
@Composable
fun WidgetMenuContainer(
    widgetId: Int,
    title: String,
    titleAction: Action,
    menuAction: Action? = null,
    menuContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
    ) {
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Local helper for the header icons: an 18dp image tinted onBackground inside a
            // full-height clickable box with small horizontal padding. It has no content
            // description.
            @Composable
            fun Item(
                action: Action,
                imageProvider: ImageProvider,
            ) {
                Box(
                    modifier = GlanceModifier
                        .fillMaxHeight()
                        .clickable(
                            onClick = action
                        )
                        .padding(
                            horizontal = Layout.padding.small
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        provider = imageProvider,
                        contentDescription = null,
                        modifier = GlanceModifier
                            .size(18.dp),
                        colorFilter = ColorFilter.tint(
                            colorProvider = GlanceTheme.colors.onBackground
                        )
                    )
                }
            }

            Box(
                modifier = GlanceModifier
                    .defaultWeight()
                    .fillMaxHeight()
                    .clickable(titleAction)
                    .padding(
                        start = Layout.padding.medium,
                    ),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = GlanceTheme.colors.onBackground
                    ),
                    maxLines = 1
                )
            }

            // The extra icon is added only when menuAction is non-null, so with the default null
            // the header holds just the title and the menu icon.
            menuAction?.let {
                Item(
                    action = menuAction,
                    imageProvider = ImageProvider(R.drawable.ic_baseline_data_saver_on_24)
                )
            }

            Item(
                action = actionRunCallback<CheckMenuActionCallback>(),
                imageProvider = ImageProvider(R.drawable.ic_baseline_menu_24)
            )
        }
        // The divider is the onBackground color at 10% alpha, produced through withColorAlpha.
        Box(
            modifier = GlanceModifier
                .height(1.dp)
                .fillMaxWidth()
                .background(
                    context.withColorAlpha(GlanceTheme.colors.onBackground, 0.1f)
                ),
            content = {}
        )
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .defaultWeight()
        ) {
            // The overlay Box comes after content inside the same Box, so when it is expanded it
            // is drawn over the body.
            content()

            // Until the flow emits, the initial false keeps the overlay collapsed, so a first
            // render never covers the body.
            val showMenu = getWidgetShowMenu(widgetId).collectAsState(initial = false)
            // Collapsed to zero size while the menu is hidden
            Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .then(
                        if (showMenu.value) {
                            GlanceModifier
                                .fillMaxWidth()
                        } else {
                            GlanceModifier
                                .size(0.dp)
                        }
                    ),
                contentAlignment = Alignment.TopEnd
            ) {
                // Dimmed backdrop; tapping it toggles the menu
                Box(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(
                            context.withColorAlpha(GlanceTheme.colors.onBackground, 0.2f)
                        )
                        .clickable(actionRunCallback<CheckMenuActionCallback>()),
                    content = {}
                )
                // The outer Box uses contentAlignment TopEnd, so the menu panel sits in the
                // top-right corner, inset by the small end padding. menuContent items are stacked
                // in a Column on the surface color.
                Box(
                    modifier = GlanceModifier
                        .padding(end = Layout.padding.small)
                ) {
                    Column(
                        modifier = GlanceModifier
                            .background(GlanceTheme.colors.surface),
                    ) {
                        menuContent()
                    }
                }
            }
        }
    }
}

/**
 * Same as WidgetEmptyInnerContent, but placed on the common background and using the context from
 * LocalContext.
 */
@Composable
fun WidgetEmptyContent(
    label: String,
    btnLabel: String,
    settingAction: Action,
) {
    WidgetCommonBackground(LocalContext.current) {
        WidgetEmptyInnerContent(label, btnLabel, settingAction)
    }
}

/**
 * A clickable menu row. action takes precedence over onClick. If both are null, the text is shown
 * but does not respond to taps.
 */
@Composable
fun WidgetDropItem(
    label: String,
    action: Action? = null,
    onClick: (() -> Unit)? = null
) {
    var modifier: GlanceModifier = GlanceModifier
    if (action != null) {
        modifier = modifier.clickable(action)
    } else if (onClick != null) {
        modifier = modifier.clickable {
            onClick.invoke()
        }
    }
    // The horizontal padding is Layout.padding.medium scaled by 1.32f. The vertical padding stays
    // at the small step.
    Text(
        label,
        modifier = modifier.padding(
            horizontal = Layout.padding.medium * 1.32f,
            vertical = Layout.padding.small,
        ),
        style = TextStyle(
            color = GlanceTheme.colors.onBackground
        )
    )
}

/**
 * Shows a centered message with a button below it. The branch is picked by the value of
 * observeCheckTemp: true uses the login text and loginAction, false uses the membership text and
 * memberAction. Both messages embed the current checkCount.
 */
@Composable
fun WidgetNotAllowContent(context: Context, memberAction: Action, loginAction: Action) {
    WidgetCommonBackground(context) {
        Column(
            modifier = GlanceModifier
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A local helper shared by both branches: full-width centered text with large
            // horizontal padding, then a large spacer and the button.
            @Composable
            fun NotAllowContent(label: String, btnLabel: String, action: Action) {
                val modifier = GlanceModifier.fillMaxWidth()
                Text(
                    label,
                    modifier = modifier.padding(horizontal = Layout.padding.large),
                    style = TextStyle(
                        color = GlanceTheme.colors.onBackground,
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(GlanceModifier.height(Layout.padding.large))
                Button(
                    btnLabel,
                    onClick = action
                )
            }

            // Shows AppSettings.Normal.widgetLimit until the repository emits its own count.
            val checkCount = CheckWidgetRepository
                .observeCheckCount()
                .collectAsState(AppSettings.Normal.widgetLimit)
            // needLogin starts from a blocking read of the first value, so the first render
            // already shows the matching branch. The initial value comes from a second
            // observeCheckTemp call rather than from checkTempFlow.
            val checkTempFlow = CheckWidgetRepository.observeCheckTemp()
            val needLogin = checkTempFlow.collectAsState(runBlocking {
                CheckWidgetRepository.observeCheckTemp().first()
            })
            if (needLogin.value) {
                NotAllowContent(
                    "\uD83D\uDE35\u200D\uD83D\uDCAB 未登录仅支持添加${checkCount.value}个同类型小组件~",
                    "登录",
                    loginAction
                )
            } else {
                NotAllowContent(
                    "\uD83D\uDC4B 非会员仅支持添加${checkCount.value}个同类型小组件~",
                    "获取会员",
                    memberAction
                )
            }
        }
    }
}

/**
 * A loading placeholder: a centered CircularProgressIndicator on the common background.
 */
@Composable
fun WidgetPreparing(context: Context) {
    WidgetCommonBackground(context = context) {
        Box(
            modifier = GlanceModifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Handles three states: null means the permission is not yet known and shows WidgetPreparing,
 * false shows WidgetNotAllowContent, and true renders content. Both actions open MainActivity with
 * a "destination" parameter of "Vip" or "Login". They are built on every composition, even when
 * content is shown.
 */
@Composable
fun CommonVipAllowWidgetContent(
    vipAllowed: Boolean?,
    content: @Composable () -> Unit,
) {
    val memberAction = actionStartActivity<MainActivity>(
        actionParametersOf(
            ActionParameters.Key<String>("destination") to "Vip"
        )
    )
    val loginAction = actionStartActivity<MainActivity>(
        actionParametersOf(
            ActionParameters.Key<String>("destination") to "Login"
        )
    )
    val context = LocalContext.current
    if (vipAllowed == null) {
        WidgetPreparing(context)
    } else if (vipAllowed == false) {
        WidgetNotAllowContent(context, memberAction, loginAction)
    } else {
        content()
    }
}

/**
 * This has no background of its own, so WidgetEmptyContent and other callers can place it on
 * whatever background they already draw.
 */
@Composable
fun WidgetEmptyInnerContent(label: String, btnLabel: String, btnAction: Action) {
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .padding(
                horizontal = Layout.padding.small
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            label,
            style = TextStyle(
                color = GlanceTheme.colors.onBackground,
                textAlign = TextAlign.Center
            )
        )
        Spacer(modifier = GlanceModifier.height(Layout.padding.large))
        Button(
            btnLabel,
            onClick = btnAction
        )
    }
}

/**
 * An empty-state screen whose button starts StartActivity, which is MainActivity imported under an
 * alias, with an empty parameter set.
 */
@Composable
fun WidgetRequestStartApp() {
    WidgetEmptyContent(
        "\uD83D\uDC4B 请启动APP阅读并同意《用户协议》和《隐私政策》",
        "启动",
        actionStartActivity<StartActivity>(actionParametersOf())
    )
}

/** Resolves [colorProvider] for day and night and applies [alpha] to both colors. */
fun Context.withColorAlpha(colorProvider: ColorProvider, alpha: Float): ColorProvider {
    // copy(alpha = alpha) replaces the resolved alpha rather than scaling it. For example, a
    // surface color already at 50% opacity passed with 0.2f ends up at 20%, not 10%.
    return ColorProvider(
        day = colorProvider.resolveColorForTheme(this, false).copy(alpha = alpha),
        night = colorProvider.resolveColorForTheme(this, true).copy(alpha = alpha)
    )
}

/**
 * Used only by WidgetCommonBackground on its plain-color paths. The tinted-drawable path when
 * isSOrAbove() is false does not apply it.
 */
val cornerRadius = 12.dp
