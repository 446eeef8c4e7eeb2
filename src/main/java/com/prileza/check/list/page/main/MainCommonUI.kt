/*
 * Builds the main page's Compose pieces: the top bar, a dialog for naming the bar, floating action
 * buttons, and two popup menus anchored at the top end. MainNav shows the saved name when one is
 * set, and otherwise falls back to the layered logo from dynamicAppLabel. MainSetNavNameDialog
 * only sends a name once the user is logged in; otherwise it hides itself, asks for confirmation,
 * and reopens afterwards. The notification button checks permission on its first composition,
 * again whenever the platform permission flow changes, and on every lifecycle resume through a
 * lifecycle observer. MainViewModel comes from koinViewModel in each composable that needs it, and
 * basePopupPage hosts every dialog and menu.
 */
package com.prileza.check.list.page.main

import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.prileza.check.list.base.OnePixelLine as DividerLine
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.flatDialog as basePopupPage
import app.list.base.CommonConfirmDialogState
import app.list.base.showToast
import app.mainpage.SetNavNameDialogState
import org.jetbrains.compose.resources.DrawableResource as IconSource
import org.jetbrains.compose.resources.painterResource as painterOf
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import app.alarm.ui.NotificationPermissionState
import app.resources.IconResources
import app.resources.appLabel01
import app.resources.appLabel02
import app.resources.appLabel03
import app.resources.appLabel04
import app.resources.appLabel05
import app.resources.icCommonUrgent
import app.resources.icEditLink
import app.resources.icHomeAdd
import app.resources.icHomeClock
import app.resources.icHomeClose
import app.resources.icHomeNavAdd
import app.resources.icHomeScan
import app.resources.icHomeSetting
import app.theme.ExtraStore as AppContext
import app.theme.Layout as AppLayout
import app.theme.LocalAppState as AppState
import com.prileza.check.list.base.LocalGoLogin
import app.theme.ziHunBianTaoTi
import app.detail.share.PermissionStatus
import app.detail.share.FolderDropDownMenuItem as folderDropDownMenuItem
import app.check.PlatformUseCase
import app.check.UserUseCase

/**
 * Lays out a status-bar spacer above one row. The title box takes all leftover width, and three
 * icons follow. The icHomeAdd icon calls onTheme, icHomeNavAdd calls onAdd, and the settings icon
 * calls onSetting. The settings icon keeps MainNavIcon's default 0.8 alpha tint, while the other
 * two icons use 0.6.
 */
@Composable
fun MainNav(
    onAdd: () -> Unit,
    onTheme: () -> Unit,
    onSetting: () -> Unit
) {
    // This scope belongs to the composition, so work launched from the double tap is cancelled
    // when MainNav leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    val mainViewModel = koinViewModel<MainViewModel>()

    // 名称更新
    val navNameState = mainViewModel.searchState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            // 背景色
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
    ) {

        // 状态栏安全空间
        Spacer(modifier = Modifier.statusBarsPadding())

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppLayout.padding.horizontal,
                    vertical = AppLayout.padding.vertical
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {

            // weight(1f) lets the title shrink so a long name ellipsizes instead of pushing the
            // icons off the row. Because pointerInput is keyed on Unit, the detector is not
            // restarted on recomposition, and it keeps the values it captured when it first ran. A
            // single tap only shows a hint toast.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pointerInput(Unit) {
                        // 双击试试呗～
                        detectTapGestures(
                            onDoubleTap = {
                                coroutineScope.launch {
                                    // Runs inside coroutineScope.launch because the gesture
                                    // callback is not a coroutine context of its own.
                                    mainSearchTap(
                                        mainViewModel,
                                        navNameState
                                    )
                                }
                            },
                            onTap = {
                                showToast("双击试试~")
                            }
                        )

                    },
                contentAlignment = Alignment.CenterStart
            ) {
                // Both null and "" fall back to the logo. The else branch is therefore reached
                // only with a non-empty name, and the `!!` relies on that check.
                if (navNameState.current.isNullOrEmpty()) {
                    dynamicAppLabel()
                } else {
                    // The 26.sp text size matches dynamicAppLabel's default 26.dp height, so
                    // switching between the name and the logo keeps the row height similar.
                    Text(
                        text = navNameState.current!!,
                        fontSize = 26.sp,
                        fontFamily = ziHunBianTaoTi(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

            Spacer(modifier = Modifier.width(AppLayout.padding.horizontal))

            MainNavIcon(
                icon = IconResources.DrawableScope.icHomeAdd,
                tint = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                onClick = onTheme
            )

            Spacer(modifier = Modifier.width(AppLayout.padding.small))

            MainNavIcon(
                icon = IconResources.DrawableScope.icHomeNavAdd,
                tint = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                onClick = onAdd
            )

            Spacer(modifier = Modifier.width(AppLayout.padding.small))

            MainNavIcon(
                icon = IconResources.DrawableScope.icHomeSetting,
                onClick = onSetting,
            )

        }
    }
}

/**
 * Edits the navigation name inside a popup bound to dialogState.visible. The typed text lives in
 * dialogState.nameInput as a TextFieldValue, so it survives the popup being hidden and shown
 * again.
 */
@Composable
fun MainSetNavNameDialog(
    dialogState: SetNavNameDialogState,
    confirmDialogState: CommonConfirmDialogState
) {

    val coroutineScope = rememberCoroutineScope()

    val userUseCase = koinInject<UserUseCase>()

    val goLogin = LocalGoLogin.current

    // The flow is collected with initial = null. Until userInfo emits, the user therefore counts
    // as logged out, and a Done pressed in that window goes down the login-prompt path.
    val loggedIn = userUseCase.userInfo
        .collectAsState(initial = null).value != null

    basePopupPage(
        visible = dialogState.visible.value,
        onDismissRequest = {
            coroutineScope.launch {
                // Dismissing only flips visible to false; nameInput is left as typed.
                dialogState.visible.value = false
            }
        },
    ) {
        // 已登录则提交名称，否则先提示去登录
        suspend fun onSave() {
            // When logged in, the text is emitted to resultChannel and the function returns,
            // leaving the dialog visible. Whatever consumes the channel decides what happens next.
            // emit may suspend, which is why onSave is a suspend function.
            if (loggedIn) {
                dialogState.resultChannel.emit(dialogState.nameInput.value.text)
                return
            }
            // The dialog is hidden first so the confirm dialog is not stacked on top of it. Then
            // the code waits for the user's choice. For example, if the user cancels, result is
            // false, goLogin is skipped, and the name dialog reappears with its text intact.
            // Either way visible returns to true.
            dialogState.visible.value = false
            val result = confirmDialogState.requestResult(
                message = "👋 登录之后才可以设置名称哇～",
                confirmText = "去登录",
            )
            if (result)
                goLogin()
            dialogState.visible.value = true
        }

        // name 输入框焦点
        val (nameFocusRequest) = remember { FocusRequester.createRefs() }
        // Asks for focus once, when the content enters composition, so the keyboard can open right
        // away. requestFocus throws if the requester is not yet attached to a focused node; the
        // try/catch only prints the stack trace, so the dialog still opens without focus. The
        // empty onDispose exists because DisposableEffect must return a result.
        DisposableEffect(Unit) {
            try {
                nameFocusRequest.requestFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onDispose { }
        }

        // pointerInput comes before padding, so the TapNavNameHandler gestures cover the padded
        // area as well. imePadding, placed last, keeps the field above the soft keyboard.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) { with(TapNavNameHandler(coroutineScope, dialogState)) { invoke() } }
                .padding(horizontal = AppLayout.padding.horizontal)
                .imePadding(),
            contentAlignment = Alignment.Center,
        ) {

            val textColor = MaterialTheme.colorScheme.onBackground

            // The decorationBox draws only the inner field, so there is no placeholder or border.
            // Pressing the Done key launches onSave in the composition scope.
            BasicTextField(
                value = dialogState.nameInput.value,
                onValueChange = { newValue ->
                    dialogState.nameInput.value = newValue
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(nameFocusRequest),
                textStyle = TextStyle(
                    color = textColor,
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        coroutineScope.launch {
                            onSave()
                        }
                    }
                ),
                cursorBrush = SolidColor(textColor),
                decorationBox = { innerTextField ->
                    innerTextField()
                },
            )
        }

    }
}

/**
 * Reacts only to ON_RESUME by rechecking notification permission against the app state. All other
 * events are ignored.
 */
private fun onLifecycleEvent(
    notificationPermissionState: NotificationPermissionState,
    appState: AppContext,
    owner: LifecycleOwner,
    event: Lifecycle.Event,
) {
    when (event) {
        Lifecycle.Event.ON_RESUME -> {
            notificationPermissionState.checkPermission(env = appState)
        }

        else -> {}
    }
}

/**
 * Must be called from a DisposableEffect, whose scope is passed in so the onDispose result can be
 * built here. The lambda's owner parameter shadows the function parameter and refers to the
 * lifecycle that sent the event. Lifecycle delivers catch-up events to a newly added observer, so
 * if the owner is already resumed, ON_RESUME fires right away and triggers one more check.
 */
private fun addLifecycleObserver(
    owner: LifecycleOwner,
    notificationPermissionState: NotificationPermissionState,
    context: AppContext,
    disposableEffectScope: DisposableEffectScope,
): DisposableEffectResult {
    val observer = LifecycleEventObserver { owner, event ->
        onLifecycleEvent(
            notificationPermissionState = notificationPermissionState,
            appState = context,
            owner = owner,
            event = event,
        )
    }

    // Add the observer to the lifecycle
    owner.lifecycle.addObserver(observer)

    // When the effect leaves the Composition, remove the observer
    return disposableEffectScope.onDispose {
        // Removing the observer on dispose stops permission checks for a button that is no longer
        // on screen, and drops the lifecycle's reference to notificationPermissionState.
        owner.lifecycle.removeObserver(observer)
    }
}

/**
 * A 44.dp circular button with a clock icon, plus a red badge in the bottom-end corner whenever
 * notification permission is not Authorized. The badge reads notificationPermissionState, which is
 * refreshed by the LaunchedEffect and the lifecycle observer below.
 */
@Composable
fun mainFabNotificationButton(
    onClick: () -> Unit,
) {
    val context = AppState.current
    val platformUseCase = koinInject<PlatformUseCase>()
    val density = LocalDensity.current

    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .border(
                1.dp,
                MaterialTheme.colorScheme.background,
                CircleShape,
            )
            .background(
                color = MaterialTheme.colorScheme.surface,
            )
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart,
    ) {

        Icon(
            painter = painterOf(
                IconResources.DrawableScope.icHomeClock,
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.56f)
                .align(Alignment.Center),
            tint = MaterialTheme.colorScheme.onBackground.copy(0.54f),
        )

        // collectAsState with no initial value only works on a StateFlow. The value here is used
        // only as a key for the LaunchedEffect, not for drawing.
        val notifyPermission = platformUseCase.notifyPermissionFlow.collectAsState()

        // remember keeps one state holder across recompositions, so the permission status set by
        // earlier checks is not lost.
        val notificationPermissionState = remember { NotificationPermissionState() }

        // The effect is keyed on the flow's value, so it runs on the first composition and again
        // each time the platform reports a different permission value.
        LaunchedEffect(notifyPermission.value) {
            notificationPermissionState.checkPermission(context)
        }

        // Lifecycle observer
        val owner = LocalLifecycleOwner.current
        // Keyed on Unit, the observer is registered once for the owner present at first
        // composition. It is removed when the button leaves composition.
        DisposableEffect(Unit) {
            addLifecycleObserver(
                owner = owner,
                notificationPermissionState = notificationPermissionState,
                context = context,
                disposableEffectScope = this
            )
        }

        // Any status other than Authorized shows the badge, including whatever
        // NotificationPermissionState holds before its first check finishes.
        if (notificationPermissionState.permissionState.value != PermissionStatus.Authorized) {
            // Draws a surface-colored border, then insets by 0.4.dp, then clips and fills with the
            // error color. This leaves a thin light ring that separates the badge from the clock
            // icon beneath it.
            val shape = RoundedCornerShape(4.dp)
            Box(
                modifier = Modifier
                    .padding(AppLayout.padding.vertical)
                    .fillMaxSize(0.52f)
                    .border(
                        1.dp,
                        MaterialTheme.colorScheme.surface,
                        shape,
                    )
                    .padding(0.4.dp)
                    .clip(shape)
                    .background(
                        color = MaterialTheme.colorScheme.error,
                    )
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.TopStart,
            ) {
                Icon(
                    painter = painterOf(
                        IconResources.DrawableScope.icCommonUrgent,
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(0.54f)
                        .align(Alignment.Center),
                    tint = MaterialTheme.colorScheme.surface
                )
            }
        }

    }
}

/**
 * A link-search popup anchored at the top end. It scales in from the top-right corner, since
 * TransformOrigin(1f, 0f) means right edge and top edge. offsetDp is treated as pixels and
 * converted with toDp(). For example, 168f at density 3 becomes 56.dp of top padding, before the
 * extra small gap is added.
 */
@Composable
fun MainSearchDropDown(
    visible: Boolean,
    offsetDp: Float,
    onCheckLink: (url: String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The input text is held by this composable, not by the view model, so it is lost whenever
    // MainSearchDropDown itself leaves composition.
    val linkNameState = remember { mutableStateOf("") }
    val mainViewModel = koinViewModel<MainViewModel>()

    val density = LocalDensity.current
    basePopupPage(
        visible = visible,
        onDismissRequest = onDismissRequest,
        enter = scaleIn(
            animationSpec = tween(
                durationMillis = 300,
                delayMillis = 100
            ),
            transformOrigin = TransformOrigin(1f, 0f),
        ),
        exit = scaleOut(
            animationSpec = tween(
                durationMillis = 300,
                delayMillis = 0
            ),
            transformOrigin = TransformOrigin(1f, 0f),
        ),
        contentAlignment = Alignment.TopEnd,
    ) {

        // Clears the input when the popup content leaves composition, so the next time it opens it
        // starts empty.
        DisposableEffect(Unit) {
            onDispose {
                linkNameState.value = ""
            }
        }

        // Stacks the converted offset and a small gap as top padding, which places the panel just
        // below the anchor.
        Box(
            modifier = Modifier
                .padding(top = with(density) { offsetDp.toDp() })
                .padding(top = AppLayout.padding.small)
                .padding(horizontal = AppLayout.padding.small),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(AppLayout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(AppLayout.padding.small),
                verticalArrangement = Arrangement.Top
            ) {

                val textHintColor = MaterialTheme.colorScheme.onBackground

                Text(
                    text = "链接搜索",
                )

                Spacer(modifier = Modifier.height(AppLayout.padding.vertical))

                // A fixed 140.dp height gives room for long pasted links. The Search IME action
                // submits the text synchronously, with no coroutine.
                BasicTextField(
                    value = linkNameState.value,
                    onValueChange = { newValue ->
                        linkNameState.value = newValue
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp),
                    textStyle = TextStyle(
                        color = textHintColor
                    ),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            checkAndSubmitLink(
                                mainViewModel,
                                linkNameState,
                                onCheckLink,
                                onDismissRequest
                            )
                        }
                    ),
                    cursorBrush = SolidColor(textHintColor),
                    decorationBox = { innerTextField ->
                        innerTextField()
                    },
                )

            }

        }

    }
}

/**
 * Only a non-null result from parseLink is accepted. That result goes to onCheckLink first, and
 * then the popup is dismissed. On null, a toast is shown and the popup stays open, so the user can
 * edit the text.
 */
private fun checkAndSubmitLink(
    mainViewModel: MainViewModel,
    linkNameState: MutableState<String>,
    onCheckLink: (url: String) -> Unit,
    onDismissRequest: () -> Unit
) {
    val faviconUrl = mainViewModel.parseLink(linkNameState.value)
    if (faviconUrl != null) {
        onCheckLink(faviconUrl)
        onDismissRequest()
    } else {
        showToast("🤦\u200d 链接不合法～")
    }
}

/**
 * Stacks five logo layers of equal height at the same top-start origin. Later layers paint over
 * earlier ones, and each layer takes a theme color, so the logo's colors follow the active theme.
 * Keying pointerInput on onClick restarts detection when a different lambda instance is passed.
 * With null, no tap detector is installed and taps go to the parent, which is how MainNav's double
 * tap still reaches the logo.
 */
@Composable
fun dynamicAppLabel(
    size: Dp = 26.dp,
    onClick: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier.pointerInput(onClick) {
            if (onClick != null) {
                detectTapGestures(
                    onTap = {
                        onClick()
                    }
                )
            }
        },
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            painter = painterOf(IconResources.DrawableScope.appLabel01),
            contentDescription = null,
            modifier = Modifier.height(size),
            tint = MaterialTheme.colorScheme.onBackground.copy(0.8f)
        )
        Icon(
            painter = painterOf(IconResources.DrawableScope.appLabel02),
            contentDescription = null,
            modifier = Modifier.height(size),
            tint = MaterialTheme.colorScheme.primary
        )
        Icon(
            painter = painterOf(IconResources.DrawableScope.appLabel03),
            contentDescription = null,
            modifier = Modifier.height(size),
            tint = MaterialTheme.colorScheme.surface
        )
        Icon(
            painter = painterOf(IconResources.DrawableScope.appLabel04),
            contentDescription = null,
            modifier = Modifier.height(size),
            tint = MaterialTheme.colorScheme.onBackground.copy(0.8f)
        )
        Icon(
            painter = painterOf(IconResources.DrawableScope.appLabel05),
            contentDescription = null,
            modifier = Modifier.height(size),
            tint = MaterialTheme.colorScheme.secondaryContainer
        )
    }
}

/**
 * clip comes before clickable, so the ripple stays circular. padding comes after clickable, so the
 * touch target includes the icon padding around the 26.dp icon.
 */
@Composable
fun MainNavIcon(
    icon: IconSource,
    tint: Color = MaterialTheme.colorScheme.onBackground.copy(0.8f),
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .clickable { onClick() }
            .padding(AppLayout.padding.iconPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            painter = painterOf(icon),
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = tint,
        )
    }
}

/**
 * A 160.dp-wide menu with two items, anchored at the top end with the same scale animation as the
 * search popup. offsetDp is again converted from pixels. Each item runs its action, then dismisses
 * the menu, then records its own label through recordAction.
 */
@Composable
fun MainAddDropDownMenu(
    visible: Boolean,
    offsetDp: Float,
    onSearch: () -> Unit,
    onScan: () -> Unit,
    onDismissRequest: () -> Unit,
) {

    val mainViewModel = koinViewModel<MainViewModel>()

    val density = LocalDensity.current
    basePopupPage(
        visible = visible,
        onDismissRequest = onDismissRequest,
        enter = scaleIn(
            animationSpec = tween(
                durationMillis = 300,
                delayMillis = 100
            ),
            transformOrigin = TransformOrigin(1f, 0f),
        ),
        exit = scaleOut(
            animationSpec = tween(
                durationMillis = 300,
                delayMillis = 0
            ),
            transformOrigin = TransformOrigin(1f, 0f),
        ),
        contentAlignment = Alignment.TopEnd,
    ) {

        // End padding replaces the search popup's horizontal padding, so the fixed-width menu
        // stays against the right edge under its anchor.
        Box(
            modifier = Modifier
                .padding(top = with(density) { offsetDp.toDp() })
                .padding(top = AppLayout.padding.small)
                .padding(end = AppLayout.padding.small),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier
                    .width(160.dp)
                    .clip(AppLayout.roundShape.medium)
                    .background(MaterialTheme.colorScheme.surface),
                verticalArrangement = Arrangement.Top
            ) {
                // The trailing lambda is the item's click handler. onSearch runs before
                // onDismissRequest, so the caller can open the next popup while this one is
                // closing.
                folderDropDownMenuItem(
                    IconResources.DrawableScope.icEditLink,
                    label = "搜索链接",
                ) {
                    onSearch()
                    onDismissRequest()
                    mainViewModel.recordAction("搜索链接")
                }

                DividerLine()

                folderDropDownMenuItem(
                    IconResources.DrawableScope.icHomeScan,
                    label = "扫一扫",
                ) {
                    onScan()
                    onDismissRequest()
                    mainViewModel.recordAction("扫一扫")
                }

            }

        }

    }
}

/**
 * The caller's modifier comes first, so positioning from the caller applies before the fixed 60.dp
 * size and circular clip. The default painter is resolved through painterOf at each call, and the
 * close icon is used when none is given.
 */
@Composable
fun mainFabButton(
    modifier: Modifier = Modifier,
    painter: Painter = painterOf(IconResources.DrawableScope.icHomeClose),
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .size(60.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primary)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {

        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(30.dp),
            tint = MaterialTheme.colorScheme.surface,
        )

    }
}

/**
 * A lighter 48.dp variant. It has a surface fill, a background-colored 1.dp border, and a dimmed
 * 28.dp icon supplied by the caller.
 */
@Composable
fun mainFabLightButton(
    icon: Painter,
    onClick: () -> Unit,
) {
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .border(
                1.dp,
                MaterialTheme.colorScheme.background,
                CircleShape,
            )
            .background(MaterialTheme.colorScheme.surface)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {

        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onBackground.copy(0.54f),
        )

    }
}
