/*
 * Refreshes the VIP model when an account is loaded, printing rather than rethrowing refresh
 * failures.
 */
package app.vip

import androidx.compose.runtime.State
import app.api.AccountInfo
import com.prileza.check.list.page.vip.VipViewModel

class VipAutoRefresh(
    private val state: State<AccountInfo?>,
    private val model: VipViewModel,
) {

    suspend fun run() {
        // A null account skips the refresh entirely.
        if (state.value != null) {
            try {
                model.refresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
