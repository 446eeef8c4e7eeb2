/*
 * Exposes the visible tabs, the tab-label setting and the selected tab, all from the settings use
 * case.
 */
package com.prileza.check.list.page.recycle

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.check.SettingUseCase
import com.prileza.check.list.page.main.MainTabItem
import app.util.StoreState

class RecycleViewModel(
    private val settingUseCase: SettingUseCase,
) : ViewModel() {

    fun getPageEnableList(): List<MainTabItem> = settingUseCase.getVisibleTabs()

    val showTabLabel: StoreState<Boolean> = settingUseCase.showTabLabelState

    /**
     * Starts on the first visible tab; first() throws if none is visible.
     */
    val selectedPage: MutableState<MainTabItem> = mutableStateOf(getPageEnableList().first())

}
