package app.task.sheet

import androidx.compose.ui.focus.FocusManager
import app.list.base.ExitDialogState

/**
 * 在协程中执行 [dismissTaskCreateSheet] 的挂起函数。
 *
 * @property state 当前创建任务的 UI 状态
 * @property manager 焦点管理器
 * @property exitState 退出弹窗状态
 */
class ClearFocusAndHideSuspend(
    private val state: TaskCreateState,
    private val manager: FocusManager,
    private val exitState: ExitDialogState,
) {
    /**
     * Holds the three arguments so the dismissal can run later as a suspend call with no
     * parameters.
     */
    suspend operator fun invoke() {
        dismissTaskCreateSheet(
            state = state,
            manager = manager,
            exitState = exitState
        )
    }
}
