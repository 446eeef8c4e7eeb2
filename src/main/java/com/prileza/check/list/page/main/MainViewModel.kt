package com.prileza.check.list.page.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.AccountInfo
import app.util.DataStoreState
import kotlinx.coroutines.flow.Flow

class MainViewModel(
    private val userRepository: UserRepository,
    private val settingsStore: SettingsStore,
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
}
