/*
 * Draws an animated header in a staggered grid that shows how many completed tasks the given list
 * holds, and opens or closes through a boolean state shared with the caller.
 */
package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.prileza.check.list.domain.room.po.TaskEntity

class CompletedCountHeader(
    private val list: List<TaskEntity>,
    private val state: MutableState<Boolean>,
) {

    @Composable
    fun CompletedHeader(item: LazyStaggeredGridItemScope) {
        Box(
            modifier = with(item) { Modifier.animateItem() }
        ) {
            // The count is the size of the constructor's list, and each toggle writes the new
            // value into the shared state rather than keeping its own.
            RowExpendTitleItem(
                title = "✅ 已完成×" + list.size,
                extend = state.value,
                onExpend = { state.value = it })
        }
    }
}
