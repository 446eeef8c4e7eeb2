/*
 * Orders a list's check items by check state and time, and picks the time the next mark gets.
 */
package app.detail.share

import app.util.nowMillis
import com.prileza.check.list.domain.room.po.SimpleCommitItem

/**
 * Any non-null flag, true or false, gives the current time; otherwise the latest checkedTime plus
 * one (500 gives 501); an empty list gives Long.MAX_VALUE.
 */
fun nextMarkTime(
    progressViewPager: Boolean?,
    checkItemList: List<SimpleCommitItem>,
): Long =
    progressViewPager?.let {
        nowMillis()
    } ?: checkItemList.maxOfOrNull {
        it.checkedTime
    }?.let {
        it + 1
    } ?: Long.MAX_VALUE

fun sortCheckItems(
    list: List<SimpleCommitItem>,
) =
    // 第一等级根据检查时间排序，越晚检查的置顶
    list.sortedByDescending {
        it.checkedTime
    }
        // 第二等级根据检查状态排序：null 在前，其次 true，最后 false
        .sortedWith { item, other ->
            val itemOrder = when (item.checked.value) {
                null -> -1
                true -> 0
                false -> 1
            }
            val otherOrder = when (other.checked.value) {
                null -> -1
                true -> 0
                false -> 1
            }
            // sortedWith is stable, so items of equal status keep the newest-checked-first order
            // from the previous sort.
            itemOrder.compareTo(otherOrder)
        }
