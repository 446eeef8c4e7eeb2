package app.vip

import com.prileza.check.list.page.vip.VipViewModel

/**
 * 通过会员视图模型执行回调。
 *
 *   model: VipViewModel
 *   action: 交给 model.checkUnarrivedVip 调用的回调
 */
class VipActionCoroutine(
    private val model: VipViewModel,
    private val action: () -> Unit
) {

    suspend fun run() {
        // The action runs only if and when model.checkUnarrivedVip invokes the passed block.
        model.checkUnarrivedVip { runAction(action) }
    }

    companion object {
        private fun runAction(action: () -> Unit) {
            action()
        }
    }
}
