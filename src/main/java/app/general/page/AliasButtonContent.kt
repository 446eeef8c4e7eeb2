/*
 * Renders a settings row with an arrow, and each click sets the boolean state passed in by the
 * caller to true.
 */
package app.general.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.setting.SettingItemRow

class AliasButtonContent(
    private val state: MutableState<Boolean>,
) {
    @Composable
    fun content() {
        SettingItemRow(
            title = "四象限别名",
            showArrow = true,
            onClick = {
                state.markStateTrue()
            },
        )
    }

    /**
     * This only ever sets true, so whoever owns the state must reset it to false.
     */
    private fun MutableState<Boolean>.markStateTrue() {
        this.value = true
    }
}
