package com.prileza.check.list.page.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import android.net.ConnectivityManager
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.api.AccountInfo
import app.api.RemoteConfigContent
import app.check.AnalyticsTracker
import app.check.FileNameHolder
import app.check.NoteUseCase
import app.check.FocusSummaryStore
import app.check.SettingUseCase
import app.check.UserUseCase
import app.list.base.CommonConfirmDialogState
import app.list.base.getVersionCode
import app.list.base.logInfo
import app.list.base.showToast
import app.mainpage.MainPageSyncCoroutine
import app.mainpage.SetNavNameDialogState
import app.mainpage.StartupDataLoader
import app.util.AppContextProvider
import app.note.sheet.NoteDraft
import app.prefs.CheckWidgetStore
import app.util.DataStoreState
import app.util.StoreState
import app.util.nowMillis
import com.prileza.check.list.domain.model.UpgradeLogModel
import com.prileza.check.list.domain.model.UpgradeLogModelKt
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class MainViewModel(
    private val userRepository: UserRepository,
    private val settingsStore: SettingsStore,
    private val simpleService: SimpleService,
    private val userUseCase: UserUseCase,
    private val settingUseCase: SettingUseCase,
    private val focusSummaryStore: FocusSummaryStore,
    private val networkMonitor: NetworkMonitor,
    private val analyticsTracker: AnalyticsTracker,
    private val fileNameHolder: FileNameHolder,
    private val noteUseCase: NoteUseCase,
) : ViewModel() {

    val userFlow: Flow<AccountInfo?> = userRepository.userInfo

    val updateProFlow: Flow<Boolean> = userRepository.isVip

    /** Set to true to have the main screen open the login page. */
    var loginRequest by mutableStateOf<Boolean?>(null)

    /** Set to true to have the main screen open the VIP page. */
    var vipRequest by mutableStateOf<Boolean?>(null)

    val loginInfo = ::loginRequest

    val vipInfo = ::vipRequest

    /** The tabs the navigation-bar settings keep shown, in their stored order. */
    val tabItems: List<MainTabItem> get() = settingUseCase.getVisibleTabs()

    /** The selected tab's name, kept in the settings so the app reopens on it. */
    val selectedTab: DataStoreState<String> = settingsStore.selectedTabKey

    /** Whether the tab bar shows the labels under the icons, as the navigation-bar settings keep it. */
    val showSearch: State<Boolean> = derivedStateOf { settingUseCase.showTabLabelState.current }

    /** The name the header shows in place of the app label; null or empty shows the label. */
    fun searchState(): StoreState<String?> = settingUseCase.navNameState

    val setNavNameDialogState = SetNavNameDialogState()

    /** The checklist id of a shared link, or null when the text is no such link. */
    fun parseLink(text: String): String? = fileNameHolder.extractFileName(text)

    fun recordAction(label: String) = analyticsTracker.trackHomeAddMenu(label)

    val tabSelector = TabSelector(selectedTab)

    class TabSelector(private val selectedTab: DataStoreState<String>) {
        fun select(tab: String) {
            selectedTab.value = tab
        }
    }

    /** Whether the user agreement was accepted; the main body shows only after it is. */
    val agreementState: DataStoreState<Boolean> = simpleService.agreementAccepted

    /** Asks whether data made while signed out is bound to the account that signed in, and to sign in before the header gets a name. */
    val loadingState = CommonConfirmDialogState()

    /** True while the start-up import runs. */
    val requestState = mutableStateOf(false)

    val importTimeStampFlow: Flow<Long> = settingsStore.importTimeStamp.flow

    val userLoginFlow: Flow<AccountInfo?> = userRepository.userInfo

    val userIdFlow: Flow<String?> = userRepository.userInfo.map { it?.userId }

    /** Null until the network was first asked, then whether the device is online. */
    val onlineState = MutableStateFlow<Boolean?>(null)

    /** Table names the server publishes over MQTT when the account's data changed. */
    val eventFlow: SharedFlow<String> = focusSummaryStore.syncFlow()

    val noticeFlow = MutableSharedFlow<String>()

    val vipExpiredFlow: Flow<Boolean> = userRepository.userInfo.map { info ->
        val expiry = info?.vipExpiry
        expiry != null && expiry < nowMillis()
    }

    private var tabViewModels: Map<MainTabItem, suspend () -> Unit> = emptyMap()

    suspend fun initData() {
        poll()
        agreementState.load()
        settingsStore.importTimeStamp.load()
    }

    suspend fun initMainBody() {
        selectedTab.load()
        settingUseCase.fetchAllSettings()
    }

    @Composable
    fun isVipState(): State<Boolean> = updateProFlow.collectAsState(false)

    /** Called once the device is online: the signed-in user and the remote config are fetched. */
    suspend fun syncOnline() {
        refreshUserInfo()
        loadRemoteConfig()
    }

    suspend fun onOnlineChanged(connected: Boolean, isVip: Boolean, userId: String?) {
        logInfo("online $connected, vip $isVip, user $userId")
        if (connected && userId != null) load()
    }

    fun initViewModels(
        checkViewModel: CheckViewModel,
        taskViewModel: TaskViewModel,
        focusViewModel: FocusViewModel,
        noteViewModel: NoteViewModel,
    ) {
        tabViewModels = mapOf(
            MainTabItem.Check to { checkViewModel.refresh() },
            MainTabItem.Task to { taskViewModel.refresh() },
            MainTabItem.Clock to { focusViewModel.refresh() },
            MainTabItem.Note to { noteViewModel.refresh() },
        )
    }

    suspend fun loadRemoteConfig() = settingUseCase.fetchRemoteConfig()

    suspend fun checkUpdate() = settingUseCase.fetchRemoteConfig()

    /** A pushed table change reloads the lists of every tab. */
    suspend fun onEvent(table: String) {
        logInfo("sync event $table")
        loadAll()
    }

    fun onNotice(notice: String) = showToast(notice)

    suspend fun refreshUserInfo() {
        try {
            userUseCase.fetchUserInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun refreshVipInfo() {
        try {
            userUseCase.queryUserAccountInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** An expired membership opens the VIP page once. */
    fun checkVipExpired(expired: Boolean) {
        if (expired) vipRequest = true
    }

    suspend fun syncData(
        userLogin: AccountInfo?,
        isVip: Boolean,
        lastSyncTime: MutableState<Long>,
        checkViewModel: CheckViewModel,
        taskViewModel: TaskViewModel,
        focusViewModel: FocusViewModel,
        noteViewModel: NoteViewModel,
    ) = coroutineScope {
        MainPageSyncCoroutine(
            mutableStateOf(userLogin),
            mutableStateOf(isVip),
            lastSyncTime,
            this@MainViewModel,
            checkViewModel,
            taskViewModel,
            focusViewModel,
            noteViewModel,
        )
    }

    suspend fun importData(
        importTimeStamp: Long,
        userLogin: AccountInfo?,
        checkViewModel: CheckViewModel,
        taskViewModel: TaskViewModel,
        importChecked: MutableState<Boolean>,
        dialogState: CommonConfirmDialogState,
        noteViewModel: NoteViewModel,
        lastSyncTime: MutableState<Long>,
    ) {
        requestState.value = true
        StartupDataLoader(
            mutableStateOf(importTimeStamp),
            mutableStateOf(userLogin),
            checkViewModel,
            taskViewModel,
            this,
            importChecked,
            dialogState,
            noteViewModel,
            lastSyncTime,
        ).run()
        requestState.value = false
    }

    fun versionCodeFlow(): Flow<Int?> = flow {
        val stored = settingsStore.versionCode.load().takeIf { it != 0 }
        // An older stored version means this start follows an upgrade: the release notes show once.
        if (stored != null && stored < getVersionCode()) upgradeChecking.value = false
        emit(stored)
    }

    private val upgradeChecking = MutableStateFlow(true)

    /** Turns false once a start after an upgrade is seen, and back to true when its notes were shown. */
    fun upgradeCheckingFlow(): Flow<Boolean> = upgradeChecking

    fun upgradeLogShown() {
        upgradeChecking.value = true
    }

    /** The release notes, newest first. */
    fun upgradeLogs(): List<UpgradeLogModel> = UpgradeLogModelKt.getInnerUpgradeLogList()

    val remoteConfig: DataStoreState<RemoteConfigContent> = settingUseCase.remoteConfigFlow

    suspend fun saveVersionCode(code: Int) = settingsStore.versionCode.update(code)

    /** Check lists made while signed out. */
    suspend fun loadLocalData() = networkMonitor.listByUserId(null)

    /** Binds the check lists made while signed out to the signed-in account. */
    suspend fun syncAccountData() {
        val userId = userRepository.userInfo.first()?.userId ?: return
        val local = loadLocalData()
        if (local.isNotEmpty()) networkMonitor.updateAll(local.onEach { it.userId = userId })
    }

    suspend fun fillPreloadData() {
        settingsStore.importTimeStamp.update(nowMillis())
    }

    suspend fun loadMainData() {
        selectedTab.load()
    }

    suspend fun load() {
        refreshUserInfo()
    }

    suspend fun loadAll() {
        load()
        tabViewModels.values.forEach { it() }
    }

    suspend fun refreshMain() = load()

    suspend fun syncAll() = loadAll()

    suspend fun fetchData() = syncOnline()

    suspend fun dismissAgreement() {
        agreementState.value = true
    }

    // The main page's tab flow: each selection emits its tab.
    fun observeItems(): Flow<MainTabItem> = selectedTab.flow.map { name -> tabItems.firstOrNull { it.name == name } ?: MainTabItem.Check }

    /** Reloads the list of the selected tab. */
    suspend fun applyCollected() {
        tabViewModels[MainTabItem.entries.firstOrNull { it.name == selectedTab.value }]?.invoke()
    }

    suspend fun refreshIfReady() {
        if (agreementState.value) load()
    }

    /** Reads whether the device is online. */
    fun poll() {
        val connectivity = AppContextProvider.context.getSystemService(ConnectivityManager::class.java)
        onlineState.value = connectivity?.activeNetworkInfo?.isConnected == true
    }

    fun tickFlow(): Flow<Long> = flow {
        while (true) {
            emit(nowMillis())
            delay(1_000)
        }
    }

    /** A membership can run out while the app is open: each tick checks the expiry again. */
    suspend fun pollDelayed() = checkVipExpired(vipExpiredFlow.first())

    fun secondTickFlow(): Flow<Long> = tickFlow()

    /** Each show of the main page is stamped here; the market prompt counts them. */
    val startTimeFlow = MutableSharedFlow<Long>()

    /** Stamped when the main page leaves. */
    val endTimeFlow = MutableSharedFlow<Long>()

    /** The text of the note being written on the main page, kept as the note draft. */
    suspend fun saveNote(text: String) = noteUseCase.setNoteStoreEntity(NoteDraft(text, emptyList(), emptyList(), null))

    suspend fun clearNote() = CheckWidgetStore.instance.putString(noteUseCase.getNoteStoreEntityKey(), "")

    private val askMarket = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            startTimeFlow.collect {
                // The rating prompt asks once the main page was opened MARKET_ASK_OPEN_COUNT times.
                val count = settingsStore.mainOpenCount.load() + 1
                settingsStore.mainOpenCount.update(count)
                if (count == MARKET_ASK_OPEN_COUNT && !settingsStore.neverRequestMarket.load()) askMarket.value = true
            }
        }
    }

    fun askMarketFlow(): StateFlow<Boolean> = askMarket

    fun neverRequestMarketFlow(): Flow<Boolean> = settingsStore.neverRequestMarket.flow

    fun recordMarketRequest() = analyticsTracker.trackMarketDialog()

    fun clearAskMarket() {
        askMarket.value = false
    }

    suspend fun setNeverRequestMarket(never: Boolean) = settingsStore.neverRequestMarket.update(never)

    fun markMarketVisited() = analyticsTracker.trackMarketVisit()

    companion object {
        const val MARKET_ASK_OPEN_COUNT = 5
    }

}
