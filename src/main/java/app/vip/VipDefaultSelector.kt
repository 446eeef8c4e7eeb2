/*
 * Sets the selected product ID to the first order item's ID, but only when nothing is selected
 * yet.
 */
package app.vip

import androidx.compose.runtime.MutableState
import com.prileza.check.list.page.vip.VipViewModel

/**
 * 尚未选中时，选中默认的会员项目（列表第一项）。
 *
 *   state: 默认选中项 ID 的 MutableState (MutableState<String?>)
 *   model: 会员视图模型
 */
class VipDefaultSelector(
    private val state: MutableState<String?>,
    private val model: VipViewModel,
) {

    fun run() {
        // An existing choice is kept, and an empty list leaves the selection null.
        if (state.value == null && model.orderItems.isNotEmpty()) {
            val firstItemId = model.orderItems[0].productId
            state.value = firstItemId
        }
    }
}
