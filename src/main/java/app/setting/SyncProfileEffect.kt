/*
 * Refetches settings content whenever the account info value changes to a non-null one.
 */
package app.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.api.AccountInfo
import com.prileza.check.list.page.setting.SettingViewModel

@Composable
fun SyncProfileEffect(
    accountInfo: State<AccountInfo?>,
    model: SettingViewModel
) {
    // A new non-null value cancels any running fetch and starts another. Null values skip
    // fetching, and thrown exceptions are printed instead of rethrown.
    LaunchedEffect(accountInfo.value) {
        if (accountInfo.value != null) {
            try {
                model.fetchContent()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
