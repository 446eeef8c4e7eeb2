/*
 * Renders a single settings row with an arrow, forwarding each click to the callback supplied at
 * construction.
 */
package app.general.page

import androidx.compose.runtime.Composable
import app.setting.SettingItemRow

class ColorConfigContent(private val onClick: () -> Unit) {

    @Composable
    fun ColorConfigButton() {
        SettingItemRow(
            title = "修改配色",
            onClick = onClick,
            showArrow = true,
        )
    }
}
