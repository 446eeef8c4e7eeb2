package app.vip

import app.list.base.CommonLoadingState

/**
 * 显示带有自定义消息的提示。
 *
 *   loading: 全局加载状态 (CommonLoadingState)
 *   message: 要显示的消息文本 (String)
 */
class VipMessageToast(
    private val loading: CommonLoadingState,
    private val message: String,
) {

    suspend fun run() {
        // The message is always shown through the error path of the loading state.
        loading.onError(message)
    }
}
