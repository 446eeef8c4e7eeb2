/*
 * Draws one purchase row per VIP order item, marks the row whose productId equals the shared
 * selection state, and updates that state on tap.
 */
package app.vip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.VipOrderItem
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.vip.VipViewModel

/**
 * 渲染会员项目列表的 Composable 内容。
 *
 *   model: 会员视图模型
 *   state: 选中项 ID 的 MutableState
 */
class VipItemListContent(
    private val model: VipViewModel,
    private val state: MutableState<String?>,
) {

    /**
     * 渲染会员项目列表中所有项目，项目之间绘制分隔线。
     */
    @Composable
    fun ItemList() {
        for ((index, item) in model.orderItems.withIndex()) {
            val title = item.title ?: "未命名"
            val subtitle = item.subtitle ?: "无描述"
            // A price string that is null or not an integer becomes a null price.
            val price = item.price?.toIntOrNull()
            val selected = state.value == item.productId

            // Remembered per item so recomposition reuses the same click lambda until the item
            // changes.
            val onClick = remember(item) {
                {
                    onItemSelected(state, item)
                }
            }

            VipPurchaseItem(title, subtitle, price, selected, onClick)

            // Separators go only between rows, with none after the last; with 3 items they follow
            // indices 0 and 1.
            if (index != model.orderItems.lastIndex) {
                OnePixelLine()
            }
        }
    }

    companion object {
        /**
         * 处理会员项目被选中事件。
         */
        private fun onItemSelected(state: MutableState<String?>, item: VipOrderItem) {
            state.value = item.productId
        }
    }
}
