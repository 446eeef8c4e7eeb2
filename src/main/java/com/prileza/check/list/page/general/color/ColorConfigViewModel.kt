package com.prileza.check.list.page.general.color

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.api.AccountInfo
import app.check.SettingUseCase
import app.check.UserUseCase
import app.selrevio.ColorPickerDialogState
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupState
import app.selrevio.ColorCreateState
import app.util.StoreState
import app.util.generateUniqueName
import com.prileza.check.list.domain.room.po.ThemeColorModel
import kotlinx.coroutines.flow.Flow

/**
 * The colour page: the palettes and the user's own colours for light and dark, which one is chosen,
 * and the sheets that create and edit a colour. Choices and colours are stored through
 * SettingUseCase.
 */
class ColorConfigViewModel(
    private val settingUseCase: SettingUseCase,
    private val userUseCase: UserUseCase,
) : ViewModel() {

    /**
     * Own colours are for members.
     */
    val mainConfigFlow: Flow<Boolean> = userUseCase.isVip

    val stateFlow: Flow<Boolean> = userUseCase.isVip

    /**
     * Non-null while someone is signed in.
     */
    val mainColorFlow: Flow<AccountInfo?> = userUseCase.userInfo

    val confirmDialogState = CommonConfirmDialogState()

    val positionPopupState = PopupState()

    val colorCreateState = ColorCreateState()

    val colorPickerState = ColorPickerDialogState()

    val darkModeSheetVisible: MutableState<Boolean> = mutableStateOf(false)

    val followSystemState: StoreState<Boolean> = settingUseCase.darkModeFollowSystemState

    val darkModeState: StoreState<Boolean> = settingUseCase.darkModeState

    /**
     * Loads the user's own colours.
     */
    suspend fun observeModel() {
        settingUseCase.fetchAllColors()
    }

    /**
     * The user's own colours first, then the palette groups.
     */
    fun getColorGroups(dark: Boolean): Map<String, List<ThemeColorModel>> =
        mapOf("自定义配色" to settingUseCase.filterThemeColors(dark)) + settingUseCase.getThemeColorGroups(dark)

    fun getSelectedId(dark: Boolean): String? = settingUseCase.getCurrentColorId(dark)

    fun selectThemeColor(dark: Boolean, colorId: String) {
        settingUseCase.setThemeColorId(dark, colorId)
    }

    /**
     * A null id goes back to the palette's default.
     */
    fun resetThemeColors(dark: Boolean, colorId: String?) {
        settingUseCase.setThemeColorId(dark, colorId)
    }

    /**
     * Asks for a new colour in the create sheet and stores it when the sheet confirms.
     */
    suspend fun commitAction(dark: Boolean) {
        if (!colorCreateState.request()) return
        val model = ThemeColorModel(
            id = generateUniqueName(),
            dark = dark,
            label = colorCreateState.labelState.value,
            primary = colorCreateState.primaryState.value,
            surface = colorCreateState.surfaceState.value,
            background = colorCreateState.backgroundState.value,
        )
        settingUseCase.createThemeColor(model)
        settingUseCase.fetchAllColors()
    }

    suspend fun applyThemeColor(themeColor: ThemeColorModel) {
        settingUseCase.updateThemeColor(themeColor)
    }

    suspend fun deleteThemeColor(themeColor: ThemeColorModel) {
        settingUseCase.deleteThemeColors(listOf(themeColor))
        settingUseCase.fetchAllColors()
    }
}
