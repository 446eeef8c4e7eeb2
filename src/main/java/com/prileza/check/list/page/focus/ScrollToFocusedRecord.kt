/*
 * After an 800 ms pause, scrolls the history list to the focused record unless a visible item
 * already has its id as key.
 */
package com.prileza.check.list.page.focus

import androidx.compose.foundation.lazy.LazyListState
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import kotlinx.coroutines.delay

suspend fun ScrollToFocusedRecord(
    model: FocusHistoryViewModel,
    state: LazyListState,
) {
    // 延时后再定位
    delay(800)
    // 有正在被操作的焦点记录
    val focusedRecord = model.notifyItem.value ?: return
    // 获取滚动到索引
    val scrollToIndex = model.uiList.indexOfFirst {
        // The type check smart-casts content so its id can be compared; rows holding other content
        // never match.
        it.content is FocusRecordEntity && it.content.id == focusedRecord.id
    }
    try {
        // 可视区域是否恰好存在该 Item
        val layoutInfo = state.layoutInfo
        val korItem = layoutInfo.visibleItemsInfo.find { it.key == focusedRecord.id }
        // 不存在才滚动
        if (korItem == null)
            state.animateScrollToItem(scrollToIndex)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
