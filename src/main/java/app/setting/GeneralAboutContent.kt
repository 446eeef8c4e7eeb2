/*
 * Renders the general-settings row and the about row. Each row passes its click straight to the
 * matching constructor callback, with no extra logic.
 */
package app.setting

import androidx.compose.runtime.Composable
import app.resources.IconResources
import app.resources.aboutDrawable
import app.resources.settingDrawable
import com.prileza.check.list.base.OnePixelLine

/**
 * 通用与关于相关设置项区域。
 *
 * @param onGeneralSettingsClick 通用设置点击回调
 * @param onAboutClick 关于点击回调
 */
class GeneralAboutContent(
    private val onGeneralSettingsClick: () -> Unit,
    private val onAboutClick: () -> Unit,
) {

    @Composable
    fun Content() {
        // 通用设置
        SettingItemRow(
            icon = IconResources.DrawableScope.settingDrawable,
            title = "通用设置",
            onClick = onGeneralSettingsClick,
        )
        // The divider goes only between the two rows, and none is drawn after the last one.
        OnePixelLine()

        // 关于
        SettingItemRow(
            icon = IconResources.DrawableScope.aboutDrawable,
            title = "关于小小检查单",
            onClick = onAboutClick,
        )
    }
}
