/*
 * Suspends a caller until the host emits one FocusSheetAction on the shared flow, keeping a
 * Compose loading flag raised during the wait.
 */
package app.focus.sheet2

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * 继续专注确认弹窗的状态。
 * - 关键点 1：只维护 loading 与结果流，保持轻量。
 * - 关键点 2：request 只取结果流的下一个结果。
 */
class PomodoroContinueSheetState {
    // 等待结果期间为 true。
    val loading = mutableStateOf(false)

    // 宿主向此流发送用户的选择结果。
    val results = MutableSharedFlow<FocusSheetAction>()

    suspend fun request(): FocusSheetAction {
        loading.value = true
        try {
            // The flow has no replay, so an action emitted before this subscription starts is
            // lost.
            return results.first()
        } finally {
            loading.value = false
        }
    }
}
