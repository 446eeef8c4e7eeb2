/*
 * Shared Compose building blocks for the app's screens: a toggle switch, checkboxes, avatars with
 * a VIP badge, a navigation bar, a fixed-column grid, empty and loading placeholders, a one-line
 * text input and pull-to-refresh wrappers, plus a suspend helper that asks the user about a count
 * limit. Several components read user state from the Koin-injected UserUseCase and collect its
 * flows with a null or false initial value, so their first frame always shows the logged-out look.
 * CommonScrollPage builds on NormalNav, which uses BackButton and the icon CircleButton.
 * CommonPullToRefreshBox combines LifecycleEvent, BasePullToRefreshBox and a confirm dialog it
 * registers in the popup map from LocalPopupMapState.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.prileza.check.list.base

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.rememberAsyncImagePainter
import app.list.base.CommonConfirmDialogState
import app.list.base.PlatformFlags
import app.list.base.ShakeBoxState
import app.list.base.copyToClipboard
import app.list.base.logInfo as log
import app.list.base.showToast
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import app.resources.Res
import app.resources.avatarDrawable
import app.resources.icCircleCircle
import app.resources.icCircleClose
import app.resources.icCircleRight
import app.resources.icCommonBack
import app.resources.icEditDuplicate
import app.resources.icFolderVisible
import app.resources.icHomeEmptyFolder
import app.resources.userVipDrawable
import app.theme.Layout
import com.prileza.check.list.base.LocalGoLogin
import app.check.SettingUseCase
import app.check.UserUseCase

/**
 * Pill-shaped toggle that is 24dp tall and 1.8 times as wide (43.2dp). It is stateless: the caller
 * owns checked and must feed the new value back from onCheckedChange, or the thumb never moves.
 */
@Composable
fun CommonSwitch(
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {

    // The track colour animates between primary (on) and background (off) each time checked
    // changes.
    val bgColor by animateColorAsState(
        if (checked) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.background
        }
    )

    BoxWithConstraints(
        Modifier
            .graphicsLayer {
                // A disabled switch is drawn at 40% opacity, and the then(...) below gives it no
                // tap handler at all.
                alpha = if (enabled) 1f else 0.4f
            }
            .height(24.dp)
            .aspectRatio(1.8f)
            .clip(CircleShape)
            .background(bgColor)
            .then(
                if (enabled) {
                    // Keying pointerInput on checked and enabled restarts the gesture coroutine
                    // when either changes, so onTap reads the current checked value; without these
                    // keys it would keep reporting the inverse of a stale value.
                    Modifier.pointerInput(checked, enabled) {
                        detectTapGestures(
                            onTap = {
                                if (enabled) {
                                    // Reports the inverted value only. The switch has no state of
                                    // its own to flip.
                                    onCheckedChange(!checked)
                                }
                            }
                        )
                    }
                } else Modifier
            )
            .padding(2.dp)
    ) {

        // These constraints already exclude the 2dp padding, so maxWidth and maxHeight describe
        // the inner track area.
        val maxWidth = this.maxWidth

        val maxHeight = this.maxHeight

        // Thumb travel is the inner width minus the thumb diameter. Example: 24dp tall gives
        // 43.2dp wide; after 2dp padding on each side that is 39.2 by 20dp, so the offset animates
        // between 0 and 19.2dp.
        val offset by animateDpAsState(
            if (checked) {
                maxWidth - maxHeight
            } else {
                0.dp
            },
        )

        // The thumb is a circle as tall as the inner track, filled with the surface colour.
        Box(
            Modifier
                .offset(x = offset)
                .size(maxHeight)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surface)
        )

    }

}

/**
 * Measures the constraint slot first to find its widest child, then composes content with that
 * width in pixels so content can size itself to match. Both slots are drawn at the top-left
 * corner, and content is drawn on top.
 */
@Composable
fun ConstraintSubComposeLayout(
    constraint: @Composable () -> Unit,
    content: @Composable (Int) -> Unit,
) {
    SubcomposeLayout { constraints ->
        var realWidth = 0
        // 第一步 先对 约束 进行测量 得到其 宽度
        val rst = subcompose("constraint", constraint).map {
            // Each constraint child is measured with the incoming constraints unchanged.
            val placeable = it.measure(constraints)
            // realWidth keeps the largest child width seen. If constraint emits nothing, it stays
            // 0 and content receives 0.
            realWidth = placeable.width.coerceAtLeast(realWidth)
            return@map placeable
        }
        // TODO 循环两遍 有什么风险
        // 第二步 重新对内容进行测量布局
        val contentPlaceables = subcompose("content") {
            // content gets the width as a pixel Int, not a Dp, so callers must convert it with the
            // density before using it as a size.
            content(realWidth)
        }.map {
            // minWidth is relaxed to 0 so content may be narrower than the incoming minimum.
            // maxWidth is kept.
            val placeable = it.measure(constraints.copy(minWidth = 0))
            placeable
        }
        // 第三步 将 内容和约束进行布局
        layout(realWidth, constraints.maxHeight) {
            // 布局逻辑
            rst.forEach {
                // The layout is realWidth wide and as tall as the incoming maximum height. Content
                // is placed after constraint, so it draws over it.
                it.placeRelative(0, 0)
            }
            contentPlaceables.forEach {
                it.placeRelative(0, 0)
            }
        }
    }
}

/**
 * 固定轴向数量 的网格布局
 */
@Composable
fun FixedVerticalGrid(
    modifier: Modifier = Modifier,
    itemCount: Int,
    columns: Int,
    spacing: Dp = 0.dp,
    item: @Composable (Int) -> Unit,
) {
    // 2. 计算总行数
    val rows = itemCount / columns + if (itemCount % columns != 0) 1 else 0
    // 3. 使用 Column & Row 布局
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(space = spacing)
    ) {
        // rows is the ceiling of itemCount / columns. Example: 7 items in 3 columns gives 2 + 1 =
        // 3 rows. columns must be above zero, because it is a divisor.
        for (row in 0 until rows) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(space = spacing)
            ) {
                // Every row lays out all of its column cells, including the last row. Each cell
                // has weight 1f, so cells share the row width equally after the spacing.
                for (col in 0 until columns) {
                    // Cells are numbered row-major. Example: with 3 columns, row 2, column 0 is
                    // index 6.
                    val index = row * columns + col
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        // Cells past the last item stay as empty boxes, so a short last row keeps
                        // the same cell width as full rows. Example: with 7 items in 3 columns,
                        // the last row shows only index 6, and cells 7 and 8 stay blank.
                        if (index < itemCount) {
                            item(index)
                        }
                    }
                }
            }
        }
    }
}

/** The same grid named by its size, columns (flipCount) and gap (padding). */
@Composable
fun FixedVerticalGrid(
    modifier: Modifier = Modifier,
    size: Int,
    padding: Dp,
    flipCount: Int,
    item: @Composable (Int) -> Unit,
) = FixedVerticalGrid(modifier, itemCount = size, columns = flipCount, spacing = padding, item = item)

/**
 * Calls onResume on every ON_RESUME with a flag that tells whether an ON_PAUSE has happened since
 * the effect started. The flag is never set back to false, so after the first pause every later
 * resume passes true.
 */
@Composable
fun LifecycleEvent(
    onResume: (Boolean) -> Unit,
) {
    // The lifecycle comes from the nearest LocalLifecycleOwner, usually the enclosing screen or
    // activity.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner only. When the owner changes, the old observer is removed, a new one
    // is added and lastOnPause starts again at false. The observer keeps the onResume lambda from
    // when the effect started, so a different lambda passed on recomposition is not used until the
    // owner changes.
    DisposableEffect(lifecycleOwner) {
        // 记录是否触发过 onPause
        var lastOnPause = false
        // 设置观察者
        val observer = LifecycleEventObserver { _, event ->
            log("LifecycleEventObserver ========>${event.name}")
            // Only pause and resume matter here. Create, start, stop and destroy events are just
            // logged.
            when (event) {
                // A pause is recorded, not reported. Callers see it only as the argument of the
                // next resume.
                Lifecycle.Event.ON_PAUSE -> {
                    // 把状态设置为 true
                    // 用于下次 onResume 触发时 进行回调判断
                    lastOnPause = true
                }
                // When the observer is added while the owner is already resumed, the lifecycle
                // replays events up to ON_RESUME. That first call therefore passes false.
                Lifecycle.Event.ON_RESUME -> {
                    onResume(lastOnPause)
                }
                else -> {}
            }
        }
        // The observer is added during the effect, not during composition, so it is added once for
        // each owner key.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer when leaving composition stops callbacks into a screen that is
            // gone.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Empty-list placeholder: an icon `height` dp square, then a gap of `spacing`, then a line of
 * text. Both use faded onBackground (icon at 30%, text at 40%), and the column fills the width so
 * they are centred across the list.
 */
@Composable
fun ListEmptyView(
    height: Dp = 100.dp,
    text: String = "\uD83D\uDE4C 空空如也~",
    fontSize: TextUnit = Layout.fontSize.large,
    spacing: Dp = Layout.padding.large,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is drawn with a tint, so the drawable's own colours are replaced by
        // onBackground at 30% alpha.
        Icon(
            painter = painterResource(Res.drawable.icHomeEmptyFolder),
            contentDescription = null,
            modifier = Modifier
                .graphicsLayer {
                    // translationX shifts only the drawing by 2dp to the right. Layout size and
                    // centring are unchanged.
                    translationX = 2.dp.toPx()
                }
                .size(height),
            tint = MaterialTheme.colorScheme.onBackground.copy(
                alpha = 0.3f
            ),
        )
        // The gap between icon and text comes from the spacing argument, so callers can tighten it
        // for small lists.
        Spacer(modifier = Modifier.height(spacing))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onBackground.copy(
                alpha = 0.4f
            ),
            fontSize = fontSize,
        )
    }
}

/**
 * Loading placeholder: a spinner above a fixed label. Unlike ListEmptyView it does not fill the
 * width, so it centres its children only within its own width and relies on its parent to position
 * it.
 */
@Composable
fun ListLoadingView() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spinner uses primary at 60% alpha.
        CircularProgressIndicator(
            color = MaterialTheme.colorScheme.primary.copy(
                alpha = 0.6f
            )
        )
        Spacer(modifier = Modifier.height(Layout.padding.large))
        Text("加载中..")
    }
}

/**
 * AvatarRound for the current user: it reads the user state from the injected UserUseCase and
 * forwards it to the stateless overload. Until the flows emit, userInfo is null, so the
 * placeholder icon shows with no badge.
 */
@Composable
fun AvatarRound(
    size: Dp = 54.dp,
    background: Color = MaterialTheme.colorScheme.surface,
    onClick: (() -> Unit)? = null,
) {
    val userVm = koinInject<UserUseCase>()
    val userInfo by userVm.userInfo.collectAsState(initial = null)
    val isMember by userVm.isVip.collectAsState(initial = false)
    val isBound by userVm.isAccountBound.collectAsState(initial = false)
    // A badge shows when the user is a member or the account is bound, and a bound account always
    // greys it. Example: a member without binding gets a primary badge, a bound account gets a
    // grey badge, and neither gets no badge.
    AvatarRound(
        avatarUrl = userInfo?.avatarUrl,
        showVip = isMember || isBound,
        vipInactive = isBound,
        background = background,
        size = size,
        onClick = onClick,
    )
}

/**
 * Full-width rounded confirm button. When disabled it fades to 20% opacity and ignores clicks, but
 * it keeps its size in the layout.
 */
@Composable
fun MainConfirmButton(
    modifier: Modifier = Modifier,
    text: String = "确认",
    textStyle: TextStyle = LocalTextStyle.current,
    enabled: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.surface,
    background: Color = MaterialTheme.colorScheme.primary,
    onConfirm: () -> Unit,
) {
    // The opacity animates between 1 and 0.2 instead of jumping when enabled changes.
    val alpha = animateFloatAsState(
        targetValue = if (enabled) 1f else 0.2f,
    )
    // Order matters: the clip comes before background and clickable, so both the fill and the
    // ripple follow the rounded shape, and the padding comes last so the whole padded area is
    // tappable.
    Box(
        modifier = modifier
            .graphicsLayer {
                // The animated value is read inside the graphicsLayer block, so each animation
                // frame updates only the layer and does not recompose the button.
                this.alpha = alpha.value
            }
            .fillMaxWidth()
            .clip(Layout.roundShape.medium)
            .background(color = background)
            .clickable(enabled = enabled) {
                // onConfirm runs only while enabled, because clickable(enabled = enabled) drops
                // taps otherwise.
                onConfirm()
            }
            .padding(vertical = Layout.padding.medium, horizontal = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            style = textStyle,
        )
    }
}

/**
 * Stateless avatar. A non-null URL shows the loaded photo with an optional VIP badge, and a null
 * URL shows a generic person icon. The badge is drawn only in the photo branch, so showVip has no
 * effect without a URL.
 */
@Composable
fun AvatarRound(
    avatarUrl: String? = null,
    showVip: Boolean = false,
    vipInactive: Boolean = false,
    background: Color = MaterialTheme.colorScheme.surface,
    size: Dp = 54.dp,
    onClick: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier
            .size(size),
        contentAlignment = Alignment.TopStart
    ) {
        // The photo is loaded asynchronously from avatarUrl through Coil. It fills 93% of the
        // circle, so a thin ring of the background colour frames it.
        if (avatarUrl != null) {
            // This inner box lets the badge be aligned over the bottom-end corner of the photo.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // 原始底色
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.background)
                        .then(
                            if (onClick != null) {
                                // A click handler is attached only when onClick is given, so a
                                // photo with no onClick shows no ripple.
                                Modifier.clickable {
                                    onClick()
                                }
                            } else Modifier
                        )
                ) {
                    // 内部图片
                    Image(
                        painter = rememberAsyncImagePainter(avatarUrl),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize(0.93f)
                            .clip(CircleShape)
                            .align(Alignment.Center),
                        contentScale = ContentScale.Crop,
                    )
                }
                // VIP 图标
                if (showVip) {
                    // The badge is a circle 36% of the avatar size at the bottom end, filled with
                    // `background` to cut it out from the photo. Inside it, a coloured circle
                    // takes 86% and the icon 62% of that. Example: a 54dp avatar gives a 19.44dp
                    // badge, a 16.72dp inner circle and an icon of about 10.4dp.
                    Box(
                        modifier = Modifier
                            .fillMaxSize(0.36f)
                            .align(Alignment.BottomEnd)
                            .clip(CircleShape)
                            .background(background)
                    ) {
                        // 外圈
                        Box(
                            modifier = Modifier
                                .fillMaxSize(0.86f)
                                .clip(CircleShape)
                                .background(
                                    if (vipInactive) {
                                        // An inactive badge (a bound account) uses onBackground at
                                        // 60% alpha instead of the brand colour.
                                        MaterialTheme.colorScheme.onBackground.copy(
                                            alpha = 0.6f
                                        )
                                    } else {
                                        // An active membership shows the badge in primary.
                                        MaterialTheme.colorScheme.primary
                                    }
                                )
                                .align(Alignment.Center)
                        ) {
                            // 图案
                            Icon(
                                painter = painterResource(Res.drawable.userVipDrawable),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize(0.62f)
                                    .align(Alignment.Center),
                                tint = MaterialTheme.colorScheme.surface
                            )
                        }
                    }
                }
            }
        } else {
            // Placeholder avatar: a background-coloured circle with a 0.1dp border at 20%
            // onBackground, holding the generic icon at 64% of the size.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.background)
                    .border(
                        0.1.dp,
                        MaterialTheme.colorScheme.onBackground.copy(
                            alpha = 0.2f
                        ),
                        CircleShape,
                    )
                    .clickable(enabled = (onClick != null)) {
                        // Here clickable is always present but disabled when onClick is null, so
                        // taps do nothing and no ripple shows.
                        onClick?.invoke()
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // 内部图片
                Icon(
                    painter = painterResource(Res.drawable.avatarDrawable),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(0.64f)
                        .align(Alignment.Center),
                    tint = MaterialTheme.colorScheme.onBackground.copy(
                        alpha = 0.4f
                    ),
                )
            }
        }
    }
}

/**
 * 60dp navigation bar. The title and the center slot are each centred over the whole bar, and the
 * row of back button, leading slot and trailing slot is drawn last on top of them. If title and
 * center are both passed, they overlap.
 */
@Composable
fun NormalNav(
    title: String? = null,
    leading: (@Composable () -> Unit)? = null,
    center: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onBack: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // All three layers share this box, so they have the same height and the same large
        // horizontal padding.
        Box(
            modifier = Modifier
                .height(60.dp)
                .padding(horizontal = Layout.padding.large),
            contentAlignment = Alignment.Center,
        ) {
            // The title is drawn only when it is non-null, in large font at 80% onBackground.
            title?.let {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onBackground.copy(
                            alpha = 0.8f
                        ),
                        fontSize = Layout.fontSize.large,
                    )
                }
            }
            // center is independent of title and is drawn after it, so it sits above the title
            // text.
            center?.let {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    it()
                }
            }
            // This row is drawn last, so its buttons sit above the centred title and receive taps
            // first.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back button is always shown, which is why onBack is required.
                BackButton(onBack)
                // The leading slot takes all the width left between the back button and trailing,
                // so trailing ends up at the right edge.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                ) {
                    // A null leading leaves this box empty but still takes up the width.
                    leading?.invoke()
                }
                // trailing is measured at its own size after the weighted leading box.
                trailing?.invoke()
            }
        }
    }
}

/**
 * Back navigation button: the icon CircleButton with the back drawable at its default 36dp size.
 */
@Composable
fun BackButton(
    onBack: () -> Unit,
) {
    CircleButton(
        icon = Res.drawable.icCommonBack,
        onClick = onBack,
    )
}

/**
 * Divider exactly one physical pixel high: 1px is converted to dp with the current density.
 * Example: at density 3 the height is about 0.333dp.
 */
@Composable
fun OnePixelLine(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.background,
) {
    Box(
        modifier = modifier
            .height(with(LocalDensity.current) { 1f.toDp() })
            .fillMaxWidth()
            .background(color)
    )
}

/**
 * Adds one hairline to content. When enabled it goes below the content, and when not enabled it
 * goes above, so a line is drawn in both cases.
 */
@Composable
fun OnePixelLineWrap(
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (!enabled) {
            OnePixelLine()
        }
        content()
        if (enabled) {
            OnePixelLine()
        }
    }

}

/**
 * On Mac or Windows the pull gesture is dropped, and content sits in a plain box, so onRefresh is
 * never called there. `enabled` is passed as isRefreshing, so true shows the spinning indicator.
 */
@Composable
fun BasePullToRefreshBox(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    state: PullToRefreshState = rememberPullToRefreshState(),
    onRefresh: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // PlatformFlags.isMacOrWindows() chooses the branch at each composition.
    if (!PlatformFlags.isMacOrWindows()) {
        // The box and the indicator share the same state and refreshing flag, so the indicator
        // follows the drag and stays visible while enabled is true.
        PullToRefreshBox(
            isRefreshing = enabled,
            onRefresh = onRefresh,
            modifier = modifier,
            state = state,
            indicator = {
                PullToRefreshDefaults.Indicator(
                    state = state,
                    isRefreshing = enabled,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = MaterialTheme.colorScheme.surface,
                    color = MaterialTheme.colorScheme.primary,
                )
            },
            content = content,
        )
    } else {
        // The desktop fallback keeps the same modifier and the top-start alignment, so content
        // lays out the same way as in the pull box.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * Slot version of CircleButton: a row whose ripple is clipped to a circle, with medium horizontal
 * and small vertical padding inside the tap area.
 */
@Composable
fun CircleButton(
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // The clip comes before clickable so the ripple is circular, and the padding comes after so it
    // is part of the tap target.
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .clickable(
                onClick = {
                    onClick()
                }
            )
            .padding(
                horizontal = Layout.padding.medium,
                vertical = Layout.padding.small
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        content()
    }
}

/**
 * Display-only check mark with no click handling. Callers make the surrounding area clickable. The
 * unchecked tint defaults to the ambient content colour at 40%.
 */
@Composable
fun SelectedCheckBox(
    checked: Boolean,
    checkedColor: Color = MaterialTheme.colorScheme.primary,
    uncheckedColor: Color = LocalContentColor.current.copy(alpha = 0.4f),
    size: Dp = 20.dp
) {
    // Both the tint and the drawable switch on checked, with no animation, unlike CommonCheckBox.
    val color = if (checked) checkedColor else uncheckedColor

    // Checked shows the tick-in-circle drawable, and unchecked shows the empty circle.
    val currentRes = if (checked) {
        Res.drawable.icCircleRight
    } else {
        Res.drawable.icCircleCircle
    }

    Icon(
        painter = painterResource(currentRes),
        contentDescription = null,
        modifier = Modifier.size(size),
        tint = color,
    )

}

/**
 * Offsets content by the current values of the two animatables in ShakeBoxState, read as dp:
 * horizontal from offsetAnimatable and vertical from noticeAnimatable. These values are read
 * during composition, so the box recomposes on every animation frame.
 */
@Composable
fun ShakeBox(
    state: ShakeBoxState,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier.offset(
            state.offsetAnimatable.value.dp,
            state.noticeAnimatable.value.dp,
        )
    ) {
        content()
    }
}

/**
 * Icon button of fixed size with a circular ripple. The icon fills 74% of the size and is centred,
 * so a 36dp button draws a 26.64dp icon.
 */
@Composable
fun CircleButton(
    icon: DrawableResource,
    size: Dp = 36.dp,
    tint: Color = MaterialTheme.colorScheme.onBackground.copy(
        alpha = 0.8f
    ),
    onClick: () -> Unit,
) {
    // The clip comes before clickable so the tap ripple stays inside the circle.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .clickable(
                onClick = {
                    onClick()
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.74f)
                .align(Alignment.Center),
            tint = tint
        )
    }
}

/**
 * Shows the user number after a label. A tap copies only the raw number, without the label, to the
 * clipboard and then shows a toast.
 */
@Composable
fun UserIdRow(
    userNumber: String,
) {
    // The text colour is the current text style colour at 60% alpha, and the small rounded clip
    // bounds the ripple.
    Text(
        text = "用户ID：$userNumber",
        modifier = Modifier
            .clip(Layout.roundShape.small)
            .clickable(
                onClick = {
                    copyToClipboard(userNumber)
                    showToast("用户ID已复制到剪贴板～")
                }
            )
            .padding(
                horizontal = Layout.padding.small,
                vertical = 0.dp
            ),
        color = LocalTextStyle.current.color.copy(
            alpha = 0.6f
        ),
        fontSize = Layout.fontSize.small,
    )
}

/**
 * Round checkbox whose two icons cross-fade. error recolours both icons to the error colour and
 * swaps the checked icon from a tick to a cross. With a null onClick the box is not clickable.
 */
@Composable
fun CommonCheckBox(
    size: Dp = 32.dp,
    checked: Boolean,
    error: Boolean = false,
    onClick: (() -> Unit)?,
) {
    // A single colour is used for both states, so an error shows even on the unchecked circle.
    val color = if (error) {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.primary
    }
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .clickable(
                enabled = onClick != null,
                onClick = {
                    onClick?.invoke()
                }
            ),
        contentAlignment = Alignment.Center,
    ) {

        // The two AnimatedVisibility blocks have opposite conditions, so during a change one fades
        // out while the other fades in, both inside the same centred box.
        AnimatedVisibility(
            visible = !checked,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Icon(
                painter = painterResource(Res.drawable.icCircleCircle),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.624f),
                tint = color,
            )
        }

        // This block shows the checked icon. Its drawable is chosen on each composition, so
        // changing error swaps it without a fade.
        AnimatedVisibility(
            visible = checked,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Icon(
                painter = if (error) {
                    painterResource(Res.drawable.icCircleClose)
                } else {
                    painterResource(Res.drawable.icCircleRight)
                },
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.624f),
                tint = color,
            )
        }

    }
}

/**
 * Small rounded label. Members get the primary background, and others get grey onBackground at
 * 60%. The text is always the surface colour, and the line height is set to the large font size to
 * give the chip some vertical room.
 */
@Composable
fun UserTypeBadge(
    isMember: Boolean,
) {
    Text(
        text = if (isMember) {
            "会员"
        } else {
            "普通用户"
        },
        modifier = Modifier
            .clip(Layout.roundShape.small)
            .background(
                if (isMember) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onBackground.copy(
                        alpha = 0.6f
                    )
                }
            )
            .padding(
                horizontal = Layout.padding.tiny,
                vertical = 0.dp
            ),
        color = MaterialTheme.colorScheme.surface,
        fontSize = Layout.fontSize.small,
        lineHeight = Layout.fontSize.large,
    )
}

/**
 * Two-state round icon button. visible false shows the duplicate icon, and visible true shows the
 * folder-visible icon, cross-faded. Despite its name, `background` is the tint of both icons, not
 * a fill.
 */
@Composable
fun CommonEyeBox(
    size: Dp = 32.dp,
    background: Color = MaterialTheme.colorScheme.onBackground.copy(
        alpha = 0.6f
    ),
    visible: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .clickable(
                onClick = {
                    onClick()
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // visible.not() and visible make the two icons mutually exclusive once the fade has
        // finished.
        AnimatedVisibility(
            visible = visible.not(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Icon(
                painter = painterResource(Res.drawable.icEditDuplicate),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.624f),
                tint = background,
            )
        }

        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Icon(
                painter = painterResource(Res.drawable.icFolderVisible),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.624f),
                tint = background,
            )
        }
    }
}

/**
 * Small VIP icon for the current user. It draws nothing while no user info is present, which
 * includes the first frame before the flow emits. Otherwise it is primary for VIP users and grey
 * at 40% for others.
 */
@Composable
fun VipRequireIcon() {
    val viewModel = koinInject<UserUseCase>()
    val userInfo by viewModel.userInfo.collectAsState(null)
    val isVip by viewModel.isVip.collectAsState(false)

    // The early return skips the Icon entirely, so no space is taken while logged out.
    if (userInfo == null) return

    val vipColor = if (isVip) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
    }

    Icon(
        painter = painterResource(Res.drawable.userVipDrawable),
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = vipColor,
    )
}

/** The count-limit prompt under the name the folder limit calls it by. */
suspend fun showLimitConfirm(
    isVip: Boolean,
    isLogin: Boolean,
    loginMessage: String,
    vipMessage: String,
    title: String,
    state: CommonConfirmDialogState,
    goVip: () -> Unit,
    goLogin: () -> Unit,
) = maxCountConfirmRequest(isLogin, isVip, loginMessage, vipMessage, title, state, goVip, goLogin)

/**
 * Asks about a count limit in a fixed order: login is checked first, then VIP. Each call suspends
 * on state.requestResult until it returns its Boolean. showLimitConfirm takes isVip before isLogin
 * and passes them in this function's order.
 */
suspend fun maxCountConfirmRequest(
    isLogin: Boolean,
    isVip: Boolean,
    loginMessage: String,
    vipMessage: String,
    title: String,
    state: CommonConfirmDialogState,
    goVip: () -> Unit,
    goLogin: () -> Unit,
) {
    // A logged-out user is always sent to the login prompt, whatever isVip says.
    if (isLogin) {
        if (isVip) {
            // A logged-in VIP only gets title as the message with one acknowledge button. The
            // result is ignored, because there is nothing further to offer.
            state.requestResult(
                message = title,
                confirmText = "了解",
            )
        } else {
            // A logged-in user without VIP gets vipMessage with a button that leads to membership.
            val accept = state.requestResult(
                message = vipMessage,
                confirmText = "获取会员",
            )
            // goVip runs only when the user accepts. A dismissal just returns.
            if (accept) {
                goVip()
            }
        }
    } else {
        // The logged-out prompt uses loginMessage.
        val accept = state.requestResult(
            message = loginMessage,
            confirmText = "去登录",
        )
        // goLogin runs only on accept, after the suspended dialog returns.
        if (accept) {
            goLogin()
        }
    }
}

/**
 * Single-line text field with an email keyboard, large onBackground text and a cursor of the same
 * colour. The caller's decorationBox wraps a surface-coloured, shape-clipped box that holds the
 * field and a placeholder overlay.
 */
@Composable
fun CommonInput(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    shape: Shape = Layout.roundShape.medium,
    placeholder: String = "请输入..",
    decorationBox: @Composable (@Composable () -> Unit) -> Unit = { innerTextField -> innerTextField() },
) {
    // One colour drives both the text style and the cursor brush, so they always match.
    val color = MaterialTheme.colorScheme.onBackground
    val textStyle = TextStyle(
        color = color,
        fontSize = Layout.fontSize.large,
    )

    // maxLines = 1 keeps input on one line, and fillMaxWidth makes the field span its parent.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        maxLines = 1,
        cursorBrush = SolidColor(color),
        decorationBox = {
            decorationBox {
                // The shape clip and the surface background apply to the area around the inner
                // field, inside whatever the caller's decorationBox adds.
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The real editable field is placed first, so the placeholder is drawn over
                    // it.
                    it()
                    // The placeholder shows only while the text is empty and disappears with the
                    // first typed character.
                    if (value.text.isEmpty()) {
                        // 占位符
                        CommonPlaceholder(
                            enabled = true,
                            placeholder = placeholder,
                            textStyle = textStyle,
                        )
                    }
                }
            }
        }
    )
}

/**
 * Placeholder drawn as a disabled BasicTextField in the same text style as the input, so it lines
 * up with where typed text appears. enabled false hides it with alpha 0, but it still takes up
 * space.
 */
@Composable
fun CommonPlaceholder(
    enabled: Boolean,
    placeholder: String,
    textStyle: TextStyle,
) {
    // onValueChange is a no-op and the field is disabled, so the placeholder cannot be focused or
    // edited.
    BasicTextField(
        value = placeholder,
        onValueChange = {},
        modifier = Modifier.alpha(if (enabled) 1f else 0f),
        enabled = false,
        textStyle = textStyle,
    )
}

/**
 * Screen wrapper that adds pull-to-refresh when the setting allows it, routes refreshes from
 * logged-out users to login, forwards resume events through LifecycleEvent and registers a confirm
 * dialog in the shared popup map.
 */
@Composable
fun CommonPullToRefreshBox(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    state: PullToRefreshState = rememberPullToRefreshState(),
    onRefresh: () -> Unit,
    onResume: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    // This scope lives as long as this composable, and the refresh callback is launched in it.
    val localScope = rememberCoroutineScope()
    // Both use cases come from Koin.
    val userVM = koinInject<UserUseCase>()
    val settingVM = koinInject<SettingUseCase>()
    // This setting decides whether the pull gesture exists at all. When it is off, content is
    // shown in a plain box.
    val pullPrecessRefresh by settingVM.pullPrecessRefresh
    // This is kept as a State, not delegated, so the refresh lambda reads userInfo.value when it
    // runs rather than when it was created.
    val userInfo = userVM.userInfo.collectAsState(initial = null)
    // The registry comes from the composition local, so the dialog is shown by whatever host
    // provides LocalPopupMapState.
    val composableRegistry = LocalPopupMapState.current

    // remember keeps one dialog state across recompositions of this box.
    val confirmDialogState = remember {
        CommonConfirmDialogState()
    }

    // The login action is also taken from a composition local and is used when a logged-out user
    // pulls to refresh.
    val goLogin = LocalGoLogin.current

    // 以 state 为键注册确认弹窗
    composableRegistry.composables.put(state.hashCode().toString()) {
        // The entry key is the text of state.hashCode(), so refresh boxes with different states
        // use different keys, while recompositions of one box put again under the same key.
        CommonConfirmDialog(confirmDialogState)
    }

    // Resume handling is wired here on every path, whether or not pull-to-refresh is enabled.
    LifecycleEvent(onResume = onResume)

    // movableContentOf lets content move between the pull box and the plain box when the setting
    // changes, keeping its remembered state instead of starting again. It is remembered once, so
    // the content lambda from the first composition is the one used.
    val movableContent = remember {
        movableContentOf(content)
    }

    if (pullPrecessRefresh) {
        // This branch is taken only when the setting is on. BasePullToRefreshBox then still drops
        // the gesture on Mac and Windows.
        BasePullToRefreshBox(
            modifier = modifier,
            enabled = enabled,
            state = state,
            onRefresh = {
                localScope.launch {
                    // A null user means not logged in. The pull then opens login and onRefresh is
                    // not called.
                    if (userInfo.value == null) {
                        // The refreshing flag comes from enabled, so if the caller never sets it
                        // to true, the indicator does not stay showing for this login redirect.
                        goLogin()
                    } else {
                        // onRefresh is a plain callback. It runs inside the launched coroutine but
                        // is not awaited as suspend work.
                        onRefresh()
                    }
                }
            },
            content = {
                movableContent()
            }
        )
    } else {
        // With the setting off, content keeps the same modifier and top-start alignment as in the
        // pull branch.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            movableContent()
        }
    }

}

/**
 * Scroll-state overload: the header counts as raised whenever the page is scrolled away from the
 * top (value not 0). It reads scrollState.value during composition, so it recomposes as scrolling
 * crosses zero.
 */
@Composable
fun CommonScrollPage(
    scrollState: ScrollState,
    title: String,
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) = CommonScrollPage(
    enabled = scrollState.value != 0,
    title = title,
    onBack = onBack,
    content = content,
)

/**
 * Full-screen page: a header of status-bar spacer, NormalNav and an optional divider, then content
 * filling the rest. enabled raises the header by giving it the surface colour and a bottom
 * hairline.
 */
@Composable
fun CommonScrollPage(
    enabled: Boolean,
    title: String,
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The header colour animates between surface (raised) and the page background (flat), so
        // at the top the header blends into the page.
        val background by animateColorAsState(
            targetValue = if (enabled) {
                MaterialTheme.colorScheme.surface
            } else {
                MaterialTheme.colorScheme.background
            }
        )

        // The background is applied to the whole header, so the status bar area takes the same
        // colour.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The spacer only adds status-bar padding, which pushes the nav bar below the system
            // bar.
            Spacer(
                modifier = Modifier.statusBarsPadding()
            )

            // Only title and back are passed, so this page header has no leading, center or
            // trailing slots.
            NormalNav(
                title = title,
                onBack = onBack,
            )

            // The divider shows only while raised and changes without animation, while the colour
            // fades.
            if (enabled) {
                OnePixelLine()
            }

        }

        // weight(1f) gives content all the height left under the header. Content is not made
        // scrollable here, so callers add their own scrolling.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // content is composed inside a top-start box, so it is not centred by default.
            content()
        }

    }
}
