/*
 * Reports a fixed load-complete message through the shared loading state's onSuccess.
 */
package app.vip

import app.list.base.CommonLoadingState

/**
 * 显示加载完成的提示。
 *
 *   loading: 全局加载状态 (CommonLoadingState)
 */
class VipLoadDoneToast(
    private val loading: CommonLoadingState,
) {

    suspend fun run() {
        loading.onSuccess("✨ 加载完成！")
    }
}
