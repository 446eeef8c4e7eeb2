/*
 * Fetches user info once through the view model, raising the shared loading flag around the call,
 * always clearing it afterwards and turning any exception into a toast.
 */
package app.account.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.AccountUiState
import app.list.base.showToast
import com.prileza.check.list.page.account.AccountViewModel

class AccountLoadCoroutine(
    private val accountInfo: State<AccountUiState?>,
    private val loading: MutableState<Boolean>,
    private val model: AccountViewModel
) {
    suspend fun load() {
        try {
            // Only a first load with no state yet shows the spinner, so reloads over existing data
            // stay silent.
            if (accountInfo.value == null) loading.value = true
            model.fetchUserInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(e.message ?: "账户信息获取失败！")
        } finally {
            loading.value = false
        }
    }
}
