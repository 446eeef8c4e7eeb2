package com.prileza.check.list.page.general

import androidx.lifecycle.ViewModel
import app.check.SettingUseCase
import app.util.DataStoreState
import app.util.StoreState
import com.prileza.check.list.page.main.MainTabItem

/**
 * The main page's tabs: their order, which one opens first and whether the bar shows labels. All
 * of it is stored through SettingUseCase.
 */
class TabConfigViewModel(
    private val settingUseCase: SettingUseCase,
) : ViewModel() {

    /**
     * Name of the tab the main page opens on.
     */
    val defaultTab: DataStoreState<String> = settingUseCase.selectedTabKeyFlow

    val showFab: StoreState<Boolean> = settingUseCase.showTabLabelState

    /**
     * Every tab, in the stored order.
     */
    val allTabs: List<MainTabItem> get() = settingUseCase.getOrderedTabs()

    val visibleTabs: List<MainTabItem> get() = settingUseCase.getVisibleTabs()

    val tabOrder: StoreState<List<MainTabItem>> = settingUseCase.orderListState

    /**
     * Reads the stored settings, so the order and the label switch show what was saved.
     */
    suspend fun loadTabOrder() {
        settingUseCase.fetchAllSettings()
    }

    suspend fun setShowFab(show: Boolean) {
        showFab.update(show)
    }

    fun containsTab(name: String): Boolean = visibleTabs.any { it.name == name }
}
