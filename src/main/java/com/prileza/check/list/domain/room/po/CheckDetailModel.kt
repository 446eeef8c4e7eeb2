/*
 * Holds the editable state of one checklist as Compose state: check items, alarms, remarks, mark
 * time and file ids. fetchData rebuilds all of this from checkEntity, checkTempEntity and
 * alarmEntities, both at construction and on each update call. reset, setCheckItemCheck and
 * setMarkTime change the state and then write the current time to changedTimestampFlow so
 * observers learn of the edit. update and fetchData do not write to that flow.
 */
package com.prileza.check.list.domain.room.po

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.check.buildCommitItems
import app.detail.share.nextMarkTime
import app.detail.share.sortCheckItems
import app.util.nowMillis
import kotlinx.coroutines.flow.MutableStateFlow

class CheckDetailModel(
    var checkEntity: CheckEntity,
    var checkTempEntity: CheckTempEntity? = null,
    var alarmEntities: List<AlarmEntity>? = null,
) {

    val id: String
        get() = checkEntity.id

    /**
     * Counts items whose checked value is non-null, so both true and false count as handled.
     */
    val checkItemCount: Int get() {
        return checkItems.count { it.checked.value != null }
    }

    val commitList: List<SimpleCommitContentItem> get() {
        return checkItems.map {
            SimpleCommitContentItem(
                content = it.content,
                checked = it.checked.value,
            )
        }
    }

    /**
     * distinctBy keeps the first item for each content text. When hidden, only items with a null
     * checked value remain.
     */
    fun getDisplayItems(showCheckItem: Boolean): List<SimpleCommitItem> {
        val distinctItems = checkItems.distinctBy { it.content }
        return if (showCheckItem)
            distinctItems
        else
            distinctItems.filter { it.checked.value == null }
    }

    // 存在未过期的提醒
    val hasAlarm: Boolean
        get() {
            return alarms.any { alarm -> !alarm.outOfDate() }
        }

    fun getSoreList(): List<SimpleCommitItemStoreClass> {
        return checkItems.map { it.toStoreClass() }
    }

    val timeLabel: String get() {
        return checkEntity.getTimeLabel()
    }

    val title: String get() {
        return checkEntity.title ?: "未命名"
    }

    val checkItems =
        mutableStateListOf<SimpleCommitItem>()
    val alarms = mutableStateListOf<AlarmEntity>()
    val remarks = mutableStateOf("")
    val markTime = mutableStateOf<Long?>(null)
    val files = mutableStateListOf<String>()
    /**
     * Written only by reset, setCheckItemCheck and setMarkTime, never by update.
     */
    val changedTimestampFlow = MutableStateFlow(0L)

    private fun fetchData() {
        val (remarks, markTime, checkItems) = buildCommitItems(checkEntity, checkTempEntity)
        // A null alarm list becomes empty before sorting.
        val alarms = (alarmEntities ?: emptyList()).sortedByTime()
        this.alarms.clear()
        this.alarms.addAll(alarms)
        this.checkItems.clear()
        this.checkItems.addAll(checkItems)
        this.remarks.value = remarks
        this.markTime.value = markTime
        this.files.clear()
        // File ids come only from the temp entity, and a null temp gives no files.
        this.files.addAll(checkTempEntity?.fileIds ?: listOf())
    }

    /**
     * Must stay below the state properties, since fetchData fills lists that are initialized in
     * declaration order.
     */
    init {
        fetchData()
    }

    fun reset() {
        remarks.value = ""
        markTime.value = null
        files.clear()
        val content = checkEntity.content
        // Items are rebuilt only for SimpleCheckContent. For other content the current items stay.
        if (content is SimpleCheckContent) {
            checkItems.clear()
            content.items.forEach { item ->
                checkItems.add(SimpleCommitItem(item))
            }
        }
        changedTimestampFlow.value = nowMillis()
    }

    private fun sortCurrentCheckItemList() {
        // Replaces the list contents with the sorted order so observers of the state list see the
        // new order.
        val current = sortCheckItems(checkItems)
        checkItems.clear()
        checkItems.addAll(current)
    }

    fun setCheckItemCheck(item: SimpleCommitItem, checked: Boolean?) {
        // 修改选中状态
        item.checked.value = checked
        // 标记完成时间
        item.checkedTime = nextMarkTime(checked, checkItems)
        // 重排清单顺序
        sortCurrentCheckItemList()
        // 通知变化
        changedTimestampFlow.value = nowMillis()
    }

    fun setMarkTime(time: Long?) {
        markTime.value = time
        changedTimestampFlow.value = nowMillis()
    }

    fun showCompletedColumn(showCheckItem: Boolean): Boolean {
        // 收起状态下，全部完成时才显示
        val filteredItems = getDisplayItems(showCheckItem)
        // With 3 items all marked and showCheckItem false, the filtered list is empty, so this
        // gives true. With showCheckItem true, or with no items at all, it gives false.
        return !showCheckItem && filteredItems.isEmpty() && checkItems.isNotEmpty()
    }

    /**
     * Defaults keep the current values, so callers pass only what changed.
     */
    fun update(
        checkEntity: CheckEntity = this.checkEntity,
        checkTempEntity: CheckTempEntity? = this.checkTempEntity,
        alarmEntities: List<AlarmEntity>? = this.alarmEntities
    ) {
        this.checkEntity = checkEntity
        this.checkTempEntity = checkTempEntity
        this.alarmEntities = alarmEntities
        fetchData()
    }

}
