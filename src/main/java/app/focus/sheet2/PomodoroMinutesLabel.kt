/*
 * Renders the stored minute count as account-styled text with a minute suffix, so 25 becomes
 * "25分钟".
 */
package app.focus.sheet2

import androidx.compose.runtime.Composable
import app.account.page.AccountContentText
import app.util.StoreState

class PomodoroMinutesLabel(
    private val state: StoreState<Int>,
) {
    @Composable
    fun Content() {
        AccountContentText("${state.current}分钟")
    }
}
