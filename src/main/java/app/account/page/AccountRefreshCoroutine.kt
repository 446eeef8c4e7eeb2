/*
 * Refreshes account info and then user info in sequence, always showing the loading flag, and
 * reports any failure as a toast.
 */
package app.account.page

import androidx.compose.runtime.MutableState
import app.list.base.showToast
import com.prileza.check.list.page.account.AccountViewModel

class AccountRefreshCoroutine(
    private val loading: MutableState<Boolean>,
    private val model: AccountViewModel
) {
    suspend fun refresh() {
        try {
            loading.value = true
            model.fetchAccountInfo()
            // Skipped if the account fetch throws, since both calls share one try block.
            model.fetchUserInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(e.message ?: "刷新失败～")
        } finally {
            loading.value = false
        }
    }
}
