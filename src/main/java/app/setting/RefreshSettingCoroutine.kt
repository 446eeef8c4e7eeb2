/*
 * Runs the view model's content fetch with the loading flag held true, and shows any exception's
 * message, or a fixed fallback, as a toast.
 */
package app.setting

import androidx.compose.runtime.MutableState

import app.list.base.showToast

import com.prileza.check.list.page.setting.SettingViewModel

suspend fun refreshSetting(
    loading: MutableState<Boolean>,
    viewModel: SettingViewModel
) {
    loading.value = true
    try {
        viewModel.fetchContent()
    } catch (e: Exception) {
        e.printStackTrace()
        showToast(e.message ?: "刷新失败～")
    } finally {
        // Cleared in finally, so the flag resets after success or failure.
        loading.value = false
    }
}
