/*
 * A suspend helper that pairs the confirm dialog with logout, so callers must invoke it from a
 * coroutine.
 */
package app.setting

import app.list.base.CommonConfirmDialogState
import com.prileza.check.list.page.setting.SettingViewModel

// 确认框返回 true 时才调用 logout
suspend fun resetDataAction(
    confirmState: CommonConfirmDialogState,
    viewModel: SettingViewModel,
) {
    if (confirmState.requestResult()) {
        viewModel.logout()
    }
}
