/*
 * Runs a model refresh while holding the flag true, then resets it to false whether the refresh
 * succeeds, fails or is cancelled.
 */
package app.vip

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import app.list.base.showToast
import com.prileza.check.list.page.vip.VipViewModel

/**
 * 刷新会员数据的任务逻辑，刷新期间置位刷新标志。
 *
 *   state: 控制 UI 刷新指示器的标志 (MutableState<Boolean>)
 *   model: 会员视图模型
 */
class VipRefreshTask(
    private val state: MutableState<Boolean>,
    private val model: VipViewModel,
) {

    suspend fun run() {
        try {
            state.value = true
            try {
                model.refresh()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops; any other failure becomes a
                // toast with the exception message or a fallback text.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                val message = e.message
                showToast(message ?: "刷新失败～")
            }
        } finally {
            state.value = false
        }
    }
}
