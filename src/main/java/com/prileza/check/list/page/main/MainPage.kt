/*
 * Builds the main screen in Compose: MainPage keeps everything behind an agreement dialog until
 * agreementState turns true, then fades in MainBody and starts background effects keyed to
 * view-model flows and states. MainBody picks a desktop layout on wide screens, or a phone layout
 * of top nav, module pager and bottom tab bar, hiding both bars while any module's detail page is
 * visible. The selected tab name in MainViewModel.selectedTab is the shared state: tab buttons and
 * the desktop page write it, and MainPagerContent turns it into a page index through indexOfTab.
 * Dropdowns and dialogs are not placed inline; they are stored under string keys in the
 * composables map of LocalPopupPageState for a popup host to draw.
 */
package com.prileza.check.list.page.main

import app.note.sheet.NoteDesktopBody
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.LifecycleEvent as AppStateListener
import com.prileza.check.list.base.ElevatedBox
import com.prileza.check.list.base.CommonConfirmDialog as LoadingDialog
import com.prileza.check.list.base.LocalPopupMapState as LocalPopupPageState
import com.prileza.check.list.base.flatDialog as PopupDialog
import com.prileza.check.list.base.PopupMenu
import com.prileza.check.list.base.PopupPageHost
import com.prileza.check.list.page.main.check.CheckBody
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.ClockBody
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteBody
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskBody
import com.prileza.check.list.page.main.task.TaskViewModel
import app.list.base.PopupAlign as PopupAlignment
import common.PopupHostState
import app.list.base.PopupState
import app.list.base.getVersionCode as appVersionCode
import app.list.base.getVersionName as appVersionName
import common.isWideScreen
import app.list.base.logInfo
import app.list.base.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.painterResource
import androidx.compose.ui.res.stringResource
import org.koin.compose.viewmodel.koinViewModel
import com.prileza.check.list.R
import app.theme.AppTheme
import app.mainpage.LocalMainActions
import app.mainpage.MainDesktopPage
import app.theme.LocalWindowSizeState as LocalWindowSize

/**
 * Lays out one MainTabButton per item across 88% of the width. The same isSelected flag goes to
 * every button and only decides whether labels show. Highlighting is per item, by comparing the
 * item's name with selectedTab. A long press on any button calls onItemSetting no matter which
 * item it was.
 */
@Composable
fun MainTab(
    items: List<MainTabItem>,
    isSelected: Boolean,
    selectedTab: String,
    onItemChanged: (MainTabItem) -> Unit,
    onItemSetting: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The vertical padding is 1.2 times extraSmall. spacedBy puts a fixed small gap between
        // buttons, and each button takes an equal weighted share of the rest.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.88f)
                .padding(vertical = AppTheme.dimens.extraSmall * 1.2f),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.small),
            verticalAlignment = Alignment.Top,
        ) {
            items.forEach {
                MainTabButton(
                    item = it,
                    selected = isSelected,
                    highlighted = selectedTab == it.name,
                    onClick = { onItemChanged(it) },
                    onLongClick = { onItemSetting() },
                )
            }
        }
        // navigationBarsPadding on an empty Spacer reserves the height of the system navigation
        // bar below the buttons, so they are not drawn under it.
        Spacer(modifier = Modifier.navigationBarsPadding())
    }
}

/**
 * Declared on RowScope so that weight(1f) is available, which makes every button in MainTab
 * equally wide. `selected` swaps the vertical padding and shows the label. `highlighted` swaps the
 * background, the icon and the tint colour.
 */
@Composable
fun RowScope.MainTabButton(
    item: MainTabItem,
    selected: Boolean,
    highlighted: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // When selected, the padding shrinks to extraSmall to make room for the label under the icon,
    // and the change animates instead of jumping.
    val verticalPadding by animateDpAsState(
        targetValue = if (selected) AppTheme.dimens.extraSmall else AppTheme.dimens.small
    )

    // Animates between tertiaryContainer and surface when the highlight moves from one tab to
    // another.
    val backgroundColor by animateColorAsState(
        targetValue = if (highlighted) {
            MaterialTheme.colorScheme.tertiaryContainer
        } else {
            MaterialTheme.colorScheme.surface
        }
    )

    // Modifier order matters here. clip comes before background and combinedClickable, so both the
    // fill and the press ripple follow the rounded shape. padding comes after the click modifier,
    // so the padded area also takes taps. animateContentSize smooths the height change when the
    // label appears or goes away.
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(AppTheme.shapes.small)
            .background(backgroundColor)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick,
            )
            .padding(vertical = verticalPadding)
            .animateContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The highlighted tab uses item.selectedIcon and the others use item.icon.
        // contentDescription is null, so the icon has no accessibility label of its own.
        Icon(
            painter = painterResource(
                if (highlighted) item.selectedIcon else item.icon
            ),
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = if (highlighted) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
            }
        )
        // The spacer and label exist only while `selected` is true. Because MainBody passes
        // showSearch.value, all labels appear or disappear together.
        if (selected) {
            Spacer(modifier = Modifier.height(AppTheme.dimens.tiny))
            Text(
                text = item.label,
                color = if (highlighted) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                },
                fontSize = AppTheme.fontSizes.small,
            )
        }
    }
}

/**
 * Phone layout of the main screen: a top nav, the module pager and the bottom tab bar, plus the
 * popups it registers. It reads each module view model's detailState to decide whether the bars
 * show. It writes tab choices back into mainViewModel.selectedTab.
 */
@Composable
fun MainBody() {

    MainBodyEffects()
    MainBodyListeners()

    // This scope is tied to MainBody's place in the composition. Popup show and hide are launched
    // in it from click handlers, which cannot call suspend functions directly.
    val coroutineScope = rememberCoroutineScope()

    val mainViewModel = koinViewModel<MainViewModel>()
    val checkViewModel = koinViewModel<CheckViewModel>()
    val taskViewModel = koinViewModel<TaskViewModel>()
    val noteViewModel = koinViewModel<NoteViewModel>()
    val focusViewModel = koinViewModel<FocusViewModel>()

    val mainActions = LocalMainActions.current

    val checkStates = checkViewModel.detailState
    val taskStates = taskViewModel.detailState
    val noteStates = noteViewModel.detailState
    val focusStates = focusViewModel.detailState

    // 任一模块的详情页显示时，隐藏顶部栏和底部导航栏
    val overlayState = checkStates.visible.value || taskStates.visible.value
            || noteStates.visible.value || focusStates.visible.value

    // selectedTab holds the tab's name as a String. Tab clicks and the desktop page callback both
    // write it, and MainPagerContent reads it.
    val selectedTab = mainViewModel.selectedTab
    val showSearch = mainViewModel.showSearch

    // Pixel y of the top bar's bottom edge, measured in onGloballyPositioned below. Both dropdowns
    // take it so they can open just under the bar.
    val tabbarOffset = remember { mutableStateOf(0f) }

    // Open flag of the add dropdown. MainNav's first callback sets it true and the menu's dismiss
    // callback sets it false.
    val tabbarExpand = remember { mutableStateOf(false) }

    // Works as the open flag of MainSearchDropDown. The add menu's first callback sets it true and
    // the search dropdown's dismiss sets it false.
    val menuOffset = remember { mutableStateOf(false) }

    // One PopupHostState is shared by PopupPageHost inside the nav_menu entry and by the bottom
    // bar's PopupState. That is how the tab-settings popup gets drawn by that host.
    val innerPadding = remember { PopupHostState() }

    // The map entry is set again on each composition of MainBody, so the stored lambda reads the
    // current state holders for tabbarExpand, menuOffset and tabbarOffset.
    LocalPopupPageState.current.composables["nav_menu"] = @Composable {
        MainAddDropDownMenu(
            tabbarExpand.value,
            tabbarOffset.value,
            { menuOffset.value = true },
            { mainActions.onScan() },
            { tabbarExpand.value = false },
        )
        MainSearchDropDown(
            menuOffset.value,
            tabbarOffset.value,
            { mainActions.onCheckLink(it) },
            { menuOffset.value = false },
        )
        PopupPageHost(innerPadding)
    }

    val windowSize = LocalWindowSize.current

    // On wide screens MainDesktopPage gets the current tab name and reports the chosen item back
    // as its name. The phone bars and the pager below are not composed at all.
    if (isWideScreen()) {
        MainDesktopPage(selectedTab.value) {
            selectedTab.value = it.name
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {

            // onGloballyPositioned stores y + height of this box. Example: a box at y 0 with a
            // height of 150 px gives 150. When an overlay hides MainNav, the box keeps its place
            // but can shrink, so the stored edge moves up with it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
                    .onGloballyPositioned {
                        tabbarOffset.value = it.positionInParent().y + it.size.height
                    }
            ) {
                if (!overlayState) {
                    MainNav(
                        { tabbarExpand.value = true },
                        { mainActions.onTheme() },
                        { mainActions.onSetting() },
                    )
                }
            }

            // weight(1f) gives the pager all the height the two bars leave. clipToBounds stops
            // pages placed by offset from drawing over the bars.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clipToBounds()
            ) {
                MainPagerContent(selectedTab.value)
            }

            val tabbarItems = mainViewModel.tabItems

            // The bar is only built when there are at least two tab items, since one item leaves
            // nothing to switch between.
            if (tabbarItems.size > 1) {
                /** 底部导航栏 */
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize()
                ) {
                    if (!overlayState) {
                        // remember keeps this PopupState only while this branch stays composed. It
                        // binds the popup to innerPadding's host with centre alignment.
                        val popupState = remember { PopupState(innerPadding, PopupAlignment.Center) }
                        // The third argument is the popup's content, a single settings row. The
                        // trailing lambda is the anchor, which here is the tab bar itself.
                        PopupMenu(
                            true,
                            popupState,
                            {
                                Row(
                                    modifier = Modifier
                                        .padding(bottom = AppTheme.dimens.small)
                                        .clip(AppTheme.shapes.small)
                                        .background(MaterialTheme.colorScheme.surface)
                                        .clickable {
                                            // Both calls run in one coroutine, so hide is called
                                            // first and onTabConfig only runs after it returns.
                                            coroutineScope.launch {
                                                popupState.hide()
                                                mainActions.onTabConfig()
                                            }
                                        }
                                        .padding(
                                            horizontal = AppTheme.dimens.large,
                                            vertical = AppTheme.dimens.medium,
                                        )
                                ) {
                                    Text(text = "导航栏设置")
                                }
                            },
                        ) { _ ->
                            ElevatedBox(false) {
                                // Long-pressing any tab opens this PopupMenu's popup. A plain tap
                                // only rewrites selectedTab, and MainPagerContent then animates to
                                // that page.
                                MainTab(
                                    items = tabbarItems,
                                    isSelected = showSearch.value,
                                    selectedTab = selectedTab.value,
                                    onItemChanged = {
                                        selectedTab.value = it.name
                                    },
                                    onItemSetting = {
                                        coroutineScope.launch { popupState.show() }
                                    },
                                )
                            }
                        }
                    }
                }
            }

        }
    }

}

/**
 * Entry screen. It shows the agreement dialog until agreementState is true, then runs the view
 * model's init calls and fades in MainBody. It also starts the sync, import, account and event
 * effects, each keyed to the values that should restart it.
 */
@Composable
fun MainPage() {

    val coroutineScope = rememberCoroutineScope()

    val mainActions = LocalMainActions.current

    val mainViewModel = koinViewModel<MainViewModel>()

    // Starts false, so MainBody is not composed at all until the ready effect has finished both
    // init calls.
    val showMainBody = remember { mutableStateOf(false) }

    // Read by delegation, so each change to agreementState recomposes MainPage and restarts the
    // effect keyed on `ready`.
    val ready by mainViewModel.agreementState

    var requestAgreementShow by remember { mutableStateOf(false) }

    // Becomes true only through onAgree in this session. An agreement stored earlier leaves it
    // false.
    var justAgreed by remember { mutableStateOf(false) }

    // Runs on first composition and again each time `ready` changes. When `ready` is false it does
    // nothing. When true it runs initData, then the optional delay, then initMainBody, and only
    // then sets showMainBody. The body therefore appears after both init calls have returned.
    LaunchedEffect(ready) {
        if (ready) {
            mainViewModel.initData()
            // 刚同意协议时稍作等待
            if (justAgreed) {
                // Only the path where the user agreed during this session waits here. A stored
                // agreement goes straight on to initMainBody.
                delay(600)
            }
            mainViewModel.initMainBody()
            showMainBody.value = true
        }
    }

    // Unit as the key means this runs once, reading `ready` as it is at first composition. If
    // agreement is already stored and `ready` is true then, the dialog is never requested.
    LaunchedEffect(Unit) {
        /** 尚未同意协议时，显示MainRequestAgreementDialog */
        if (!ready) {
            requestAgreementShow = true
        }
    }

    AnimatedVisibility(
        visible = showMainBody.value,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        MainBody()
    }

    val requestAgreementState = mainViewModel.loadingState
    val mainRequest = mainViewModel.requestState

    // Stored under its own key, next to the nav_menu entry that MainBody sets. The request state
    // UI, the loading dialog and the agreement dialog are drawn through the popup host, not inline
    // in this layout.
    LocalPopupPageState.current.composables["request_agreement"] = @Composable {
        MainRequestStateUI(mainRequest, requestAgreementState)
        LoadingDialog(requestAgreementState)
        MainRequestAgreementDialog(
            visible = requestAgreementShow,
            onPolicy = { mainActions.onPolicy() },
            onContract = { mainActions.onContract() },
            onAgree = {
                coroutineScope.launch {
                    // justAgreed is set before agreementState turns true. So the ready effect,
                    // which restarts after the recomposition this triggers, already sees it as
                    // true and waits before initMainBody.
                    justAgreed = true
                    requestAgreementShow = false
                    mainViewModel.agreementState.value = true
                }
            },
            onDisagree = {
                showToast("\ud83d\udc4b 请选择同意，来继续使用本应用")
            },
        )
    }

    val checkViewModel = koinViewModel<CheckViewModel>()
    val taskViewModel = koinViewModel<TaskViewModel>()
    val focusViewModel = koinViewModel<FocusViewModel>()
    val noteViewModel = koinViewModel<NoteViewModel>()

    // runBlocking with first() waits for each flow's first value before this composition goes on.
    // The first frame therefore starts from real stored values, not a placeholder. The same
    // pattern is used for userLogin, userId and vipExpired.
    val importTimeStamp = mainViewModel.importTimeStampFlow.collectAsState(
        initial = runBlocking { mainViewModel.importTimeStampFlow.first() }
    )
    val userLogin = mainViewModel.userLoginFlow.collectAsState(
        initial = runBlocking { mainViewModel.userLoginFlow.first() }
    )
    val userId = mainViewModel.userIdFlow.collectAsState(
        initial = runBlocking { mainViewModel.userIdFlow.first() }
    )
    // Passed to importData as a MutableState, so importData itself can read and change it. It
    // survives recomposition through remember.
    val importChecked = remember { mutableStateOf(false) }
    // online is nullable. The effects below treat null as not yet known, and only a non-null value
    // triggers any work.
    val online = mainViewModel.onlineState.collectAsState()
    val eventFlow = mainViewModel.eventFlow
    val noticeFlow = mainViewModel.noticeFlow
    // Starts at 0 and is passed to syncData as a MutableState. The sync effect is keyed on
    // lastSyncTime.value, so any write to it, by syncData or by importData (which also gets it),
    // starts syncData again.
    val lastSyncTime = remember { mutableStateOf(0L) }
    val isVip = mainViewModel.isVipState()
    val vipExpired = mainViewModel.vipExpiredFlow.collectAsState(
        initial = runBlocking { mainViewModel.vipExpiredFlow.first() }
    )

    // Only true triggers syncOnline. false and null are skipped.
    LaunchedEffect(online.value) {
        if (online.value == true) {
            launch(Dispatchers.IO) {
                mainViewModel.syncOnline()
            }
        }
    }

    // Restarts when either online or isVip changes. The null check skips an unknown state, while
    // true and false are both reported along with the current userId.
    LaunchedEffect(online.value, isVip.value) {
        online.value?.let { connected ->
            launch(Dispatchers.IO) {
                mainViewModel.onOnlineChanged(connected, isVip.value, userId.value)
            }
        }
    }

    // These four start once per entry into composition. The two collectors keep running until
    // MainPage leaves, because coroutines launched here are cancelled along with the effect.
    LaunchedEffect(Unit) {
        launch(Dispatchers.IO) {
            mainViewModel.initViewModels(checkViewModel, taskViewModel, focusViewModel, noteViewModel)
        }
        launch(Dispatchers.IO) {
            mainViewModel.loadRemoteConfig()
        }
        launch(Dispatchers.IO) {
            eventFlow.collect { mainViewModel.onEvent(it) }
        }
        launch(Dispatchers.IO) {
            noticeFlow.collect { mainViewModel.onNotice(it) }
        }
    }

    // Runs at first composition and again whenever userId changes, so user and VIP info are
    // reloaded for the new account.
    LaunchedEffect(userId.value) {
        launch(Dispatchers.IO) {
            mainViewModel.refreshUserInfo()
        }
        launch(Dispatchers.IO) {
            mainViewModel.refreshVipInfo()
        }
    }

    // Each new vipExpired value is handed to checkVipExpired, including the initial one read
    // through runBlocking.
    LaunchedEffect(vipExpired.value) {
        launch(Dispatchers.IO) {
            mainViewModel.checkVipExpired(vipExpired.value)
        }
    }

    LaunchedEffect(isVip.value, lastSyncTime.value) {
        launch(Dispatchers.IO) {
            mainViewModel.syncData(
                userLogin.value,
                isVip.value,
                lastSyncTime,
                checkViewModel,
                taskViewModel,
                focusViewModel,
                noteViewModel,
            )
        }
    }

    // Reruns when the import timestamp or the user changes. The version log is written on every
    // run. requestAgreementState is the same loadingState that LoadingDialog in the
    // request_agreement popup draws.
    LaunchedEffect(importTimeStamp.value, userId.value) {
        logInfo("版本号：" + appVersionName() + " ~ " + appVersionCode())
        launch(Dispatchers.IO) {
            mainViewModel.importData(
                importTimeStamp.value,
                userLogin.value,
                checkViewModel,
                taskViewModel,
                importChecked,
                requestAgreementState,
                noteViewModel,
                lastSyncTime,
            )
        }
    }

    // The calls' replies resume on the main thread, which alone may touch the screen's state.
    AppStateListener {
        // The three calls are launched as separate coroutines, so a slow one does not hold back
        // the others.
        coroutineScope.launch(Dispatchers.Main) { mainViewModel.checkUpdate() }
        coroutineScope.launch(Dispatchers.Main) { mainViewModel.refreshUserInfo() }
        coroutineScope.launch(Dispatchers.Main) { mainViewModel.refreshVipInfo() }
    }

}

/**
 * 首页tab体，通过HorizontalPager（或纵向偏移的页面堆叠）控制各个模块页面的显示切换
 */
@Composable
fun MainPagerContent(
    selectedTab: String,
    horizontal: Boolean = true,
) {

    // Maps the selected tab name to a page and shows it, either in a HorizontalPager or, when
    // horizontal is false, as a stack of full-height pages moved by an animated offset.
    val mainActions = LocalMainActions.current

    val mainViewModel = koinViewModel<MainViewModel>()

    val tabbarItems = mainViewModel.tabItems

    // initialPage uses indexOfTab, so the first frame already shows the selected tab without
    // scrolling. pageCount is a lambda, so it follows the size of tabItems when it is read.
    val pagerState = rememberPagerState(
        initialPage = indexOfTab(tabbarItems, selectedTab),
        pageCount = { tabbarItems.size },
    )

    // Keyed on both the name and the list. Example: items Check, Note, Task with selectedTab
    // "Task" gives 2. If Task is then removed from the list, the index falls back to 0 and the
    // pager animates there.
    LaunchedEffect(selectedTab, tabbarItems) {
        val index = indexOfTab(tabbarItems, selectedTab)
        if (index != pagerState.currentPage) {
            pagerState.animateScrollToPage(index)
        }
    }

    // Picks each page's body by its tab item. The Note page uses NoteDesktopBody on wide screens
    // and NoteBody with its detail and search callbacks otherwise.
    val itemContent: @Composable (Int) -> Unit = { index ->
        when (tabbarItems[index]) {
            MainTabItem.Check -> CheckBody(mainActions)

            MainTabItem.Note -> if (isWideScreen()) NoteDesktopBody() else NoteBody(
                mainActions.onNoteDetail,
                mainActions.onNoteSearch,
            )

            MainTabItem.Task -> TaskBody(mainActions.onTaskFolder)

            MainTabItem.Clock -> ClockBody(
                mainActions.onFocusDetail,
                mainActions.onFocusSummary,
                mainActions.onFocusHistory,
            )
        }
    }

    if (horizontal) {
        // Up to four pages on each side of the current one stay composed, so with five or fewer
        // tabs no page is disposed when switching. userScrollEnabled false means only changes to
        // selectedTab move the pager.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize(),
            beyondViewportPageCount = 4,
            userScrollEnabled = false,
        ) {
            itemContent(it)
        }
    } else {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Each page sits at height × index, and the container is moved by minus height ×
            // selected index. Example: maxHeight 600 dp with index 2 gives a container offset of
            // −1200 dp and a page offset of +1200 dp, so page 2 lands at 0.
            val height = this.maxHeight
            // The offset starts at 0.dp and is set by the effect after the first composition.
            // animateDpAsState therefore moves from page 0 to the selected page.
            val pageOffset = remember { mutableStateOf(0.dp) }
            LaunchedEffect(selectedTab, tabbarItems) {
                pageOffset.value = -(height * indexOfTab(tabbarItems, selectedTab))
            }
            val offset by animateDpAsState(pageOffset.value)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .offset(y = offset)
            ) {
                // Every page is composed at once in this mode. Only the offset decides which one
                // lies inside the box.
                tabbarItems.indices.forEach { index ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .offset(y = height * index)
                    ) {
                        itemContent(index)
                    }
                }
            }
        }
    }

}

// 找不到对应的tab时返回第一页
internal fun indexOfTab(items: List<MainTabItem>, selectedTab: String): Int {
    // indexOfFirst returns -1 when no name matches, and that is mapped to 0. With duplicate names
    // the first match wins. Example: an empty list or an unknown name both give 0.
    val index = items.indexOfFirst { it.name == selectedTab }
    return if (index != -1) index else 0
}

/**
 * 需要主界面同意用户协议的弹窗，用于保证用户使用我们的产品之前先阅读并同意《隐私政策》、《用户协议》
 */
@Composable
fun MainRequestAgreementDialog(
    visible: Boolean,
    onPolicy: () -> Unit,
    onContract: () -> Unit,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
) {
    // onDismissRequest is empty, so taps outside or a back press do not close the dialog. Only the
    // caller setting visible to false hides it.
    PopupDialog(
        visible,
        onDismissRequest = { },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.84f)
                .clip(AppTheme.shapes.large)
                .background(MaterialTheme.colorScheme.surface)
                .padding(AppTheme.dimens.large),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "欢迎使用《" + stringResource(R.string.app_name) + "》",
                fontSize = AppTheme.fontSizes.large,
            )
            Spacer(modifier = Modifier.height(AppTheme.dimens.large))
            // Each link is pushed as a tagged annotation around its styled text. pop closes the
            // annotation so the text after it carries no tag.
            val annotatedString = buildAnnotatedString {
                append("为了保障您的个人权益，请您务必仔细阅读")
                pushStringAnnotation(
                    tag = "policy",
                    annotation = "《隐私政策》"
                )
                withStyle(
                    style = SpanStyle(
                        color = MaterialTheme.colorScheme.primary,
                        textDecoration = TextDecoration.Underline,
                    )
                ) {
                    append("《隐私政策》")
                }
                pop()
                append("及")
                pushStringAnnotation(
                    tag = "contract",
                    annotation = "《用户协议》"
                )
                withStyle(
                    style = SpanStyle(
                        color = MaterialTheme.colorScheme.primary,
                        textDecoration = TextDecoration.Underline,
                    )
                ) {
                    append("《用户协议》")
                }
                pop()
                append("，了解详细信息。若您同意，请点击同意并继续开始使用我们的产品和服务。")
            }
            ClickableText(
                text = annotatedString,
                style = TextStyle.Default.copy(
                    color = MaterialTheme.colorScheme.onBackground.copy(
                        alpha = 0.6f
                    )
                ),
                onClick = { offset ->
                    annotatedString.getStringAnnotations(
                        tag = "policy",
                        start = offset,
                        end = offset,
                    ).firstOrNull()?.let {
                        onPolicy()
                    }
                    annotatedString.getStringAnnotations(
                        tag = "contract",
                        start = offset,
                        end = offset,
                    ).firstOrNull()?.let {
                        onContract()
                    }
                }
            )
            Spacer(modifier = Modifier.height(AppTheme.dimens.large))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons have weight 1 with a fixed spacer between them, so they split the
                // row width equally.
                Text(
                    text = "不同意",
                    modifier = Modifier
                        .weight(1f)
                        .clip(AppTheme.shapes.small)
                        .background(
                            MaterialTheme.colorScheme.onBackground.copy(
                                alpha = 0.1f
                            )
                        )
                        .clickable { onDisagree() }
                        .padding(vertical = AppTheme.dimens.small),
                    color = MaterialTheme.colorScheme.onBackground.copy(
                        alpha = 0.4f
                    ),
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.width(AppTheme.dimens.large))
                Text(
                    text = "同意",
                    modifier = Modifier
                        .weight(1f)
                        .clip(AppTheme.shapes.small)
                        .background(MaterialTheme.colorScheme.primary)
                        .clickable { onAgree() }
                        .padding(vertical = AppTheme.dimens.small),
                    color = MaterialTheme.colorScheme.surface,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
