/*
 * Renders a settings row with an arrow and hands each click straight to the supplied onClick
 * callback.
 */
package app.general.page

import androidx.compose.runtime.Composable
import app.setting.SettingItemRow

class NavBarSettingsContent(
    private val onClick: () -> Unit,
) {
    @Composable
    fun content() {
        SettingItemRow(
            title = "导航栏设置",
            showArrow = true,
            onClick = onClick,
        )
    }
}
