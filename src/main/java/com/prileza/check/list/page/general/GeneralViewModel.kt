/*
 * Exposes the user's login and VIP state from UserUseCase and a set of setting states from
 * SettingUseCase as properties, with no logic of its own. Each property is read once from its use
 * case when the view model is built, so callers observe the use case's own object.
 */
package com.prileza.check.list.page.general

import androidx.lifecycle.ViewModel
import app.list.base.CommonConfirmDialogState
import app.check.SettingUseCase
import app.check.UserUseCase

class GeneralViewModel(
    private val settingUseCase: SettingUseCase,
    private val userUseCase: UserUseCase,
) : ViewModel() {

    val hasUserLoginFlow = userUseCase.loggedIn

    val isVipFlow = userUseCase.isVip

    val showArchiveItem = settingUseCase.showArchiveItemState

    val showExpendButton = settingUseCase.showExpendButtonState

    val editBackRestore = settingUseCase.editBackRestoreState

    val buttonAlignLeft = settingUseCase.buttonAlignLeftState

    val showCheckItem = settingUseCase.showCheckItemState

    val syncDataEnableState = settingUseCase.syncDataEnableState

    val syncFileEnableState = settingUseCase.syncFileEnableState

    val originalImageEnableState = settingUseCase.originalImageEnableState

    val darkModeFollowSystem = settingUseCase.darkModeFollowSystemState

    val darkMode = settingUseCase.darkModeState

    /**
     * Created once per view model, so any dialog state it holds lasts only as long as this view
     * model.
     */
    val confirmState = CommonConfirmDialogState()

}
