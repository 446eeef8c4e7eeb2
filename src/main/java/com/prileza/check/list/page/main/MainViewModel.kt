package com.prileza.check.list.page.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import android.net.ConnectivityManager
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.api.AccountInfo
import app.check.FocusSummaryStore
import app.check.SettingUseCase
import app.check.UserUseCase
import app.list.base.CommonConfirmDialogState
import app.list.base.logInfo
import app.list.base.showToast
import app.mainpage.MainPageSyncCoroutine
import app.mainpage.StartupDataLoader
import app.util.AppContextProvider
import app.util.DataStoreState
import app.util.nowMillis
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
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
) : ViewModel() {

    val userFlow: Flow<AccountInfo?> = userRepository.userInfo

    val updateProFlow: Flow<Boolean> = userRepository.isVip

    /** Set to true to have the main screen open the login page. */
    var loginRequest by mutableStateOf<Boolean?>(null)

    /** Set to true to have the main screen open the VIP page. */
    var vipRequest by mutableStateOf<Boolean?>(null)

    val loginInfo = ::loginRequest

    val vipInfo = ::vipRequest

    val tabItems: List<MainTabItem> = MainTabItem.entries

    /** The selected tab's name, kept in the settings so the app reopens on it. */
    val selectedTab: DataStoreState<String> = settingsStore.selectedTabKey

    /** Whether the tab bar shows the labels under the icons. */
    val showSearch: MutableState<Boolean> = mutableStateOf(true)

    val tabSelector = TabSelector(selectedTab)

    class TabSelector(private val selectedTab: DataStoreState<String>) {
        fun select(tab: String) {
            selectedTab.value = tab
        }
    }

    /** Whether the user agreement was accepted; the main body shows only after it is. */
    val agreementState: DataStoreState<Boolean> = simpleService.agreementAccepted

    /** Asks whether data made while signed out is bound to the account that signed in. */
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

    private var tabViewModels: List<suspend () -> Unit> = emptyList()

    suspend fun initData() {
        val connectivity = AppContextProvider.context.getSystemService(ConnectivityManager::class.java)
        onlineState.value = connectivity?.activeNetworkInfo?.isConnected == true
        agreementState.load()
        settingsStore.importTimeStamp.load()
    }

    suspend fun initMainBody() {
        selectedTab.load()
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
        tabViewModels = listOf(
            { checkViewModel.refresh() },
            { taskViewModel.refresh() },
            { focusViewModel.refresh() },
            { noteViewModel.refresh() },
        )
    }

    suspend fun loadRemoteConfig() = settingUseCase.fetchRemoteConfig()

    suspend fun checkUpdate() = settingUseCase.fetchRemoteConfig()

    /** A pushed table change reloads the lists of every tab. */
    suspend fun onEvent(table: String) {
        logInfo("sync event $table")
        load()
        tabViewModels.forEach { it() }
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

    fun versionCodeFlow(): Flow<Int?> = flow { emit(settingsStore.versionCode.load().takeIf { it != 0 }) }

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

}
