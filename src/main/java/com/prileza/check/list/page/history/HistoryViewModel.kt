/*
 * Holds the state of the check-record history page. Records come from CheckUseCase, either all of
 * them or only those for checkId, and are kept in checkRecordList. syncUIList derives two things
 * from that list: uiList, built by buildHistoryItems on sortedTime, and dayMap for the calendar
 * view. Deleting, syncing and incoming sync data each end by changing checkRecordList and
 * rebuilding that derived state. The chosen list type is kept as a JSON entity in a key-value
 * store, which fetchStorage loads.
 */
package com.prileza.check.list.page.history

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.list.base.FilePreviewerState
import app.list.base.PopupState as PositionPopupState
import app.list.base.SelectableListState as SelectedState
import com.prileza.check.list.base.startMillisInDefaultZone
import com.prileza.check.list.base.today
import app.check.CheckUseCase
import app.check.FileUseCase
import app.check.AnalyticsTracker as ReportUseCase
import app.check.FocusSummaryStore as SyncUseCase
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import app.prefs.CheckWidgetStore as DataStore
import com.prileza.check.list.page.main.focus.RecordListType
import app.util.EntityHolder as DataStoreEntityHolder
import app.util.JsonConfig
import app.util.createStoreState
import app.util.startOfDayMillis
import page.history.HistoryItem as HistoryItemModel
import page.history.buildHistoryItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class HistoryViewModel(
    private val checkUseCase: CheckUseCase,
    private val fileUseCase: FileUseCase,
    private val reportUseCase: ReportUseCase,
    private val syncUseCase: SyncUseCase,
) : ViewModel() {

    val filePreviewerState = FilePreviewerState()

    val positionPopupState = PositionPopupState()

    // 进入列表页面时建立，查看哪个事项的列表
    var checkId: String? = null

    val notifyRecordId = checkUseCase.getCurrentKey()

    val lastDeleteCheckRecordIdFlow = checkUseCase.getFolderIdFlow()

    val checkRecordList = mutableStateListOf<CheckRecordEntity>()

    // 存入界面的数据
    val uiList = mutableStateListOf<HistoryItemModel>()

    /**
     * Keys are start-of-day millis from startOfDayMillis, and each value lists that day's records.
     * The whole map is rebuilt on every syncUIList.
     */
    val dayMap = mutableStateMapOf<Long, MutableList<CheckRecordEntity>>()

    val selectedDate = mutableStateOf(today())

    // Search text sent to the page; HistorySearchEffect reloads once and clears it.
    val searchText = mutableStateOf<String?>(null)

    // 多选状态管理
    val selectedState = SelectedState { getSelectedAllList() }

    /**
     * Multi-select candidates depend on the view. In Calendar view they are only the selected
     * day's bucket; otherwise they are the whole record list.
     */
    fun getSelectedAllList(): List<CheckRecordEntity> {
        return if (recordListType.current == RecordListType.Calendar) {
            val startMillis = selectedDate.value.startMillisInDefaultZone()
            // The lookup key must match the startOfDayMillis keys built in syncUIList. A day with
            // no records gives an empty list.
            dayMap[startMillis] ?: emptyList()
        } else {
            checkRecordList
        }
    }

    private val keyCheckHistoryStoreEntity = "KEY_CHECK_HISTORY_STORE_ENTITY"

    // 列表页面保存状态
    private val checkHistoryStoreHolder = DataStoreEntityHolder(
        scope = viewModelScope,
        getDefaultEntity = { CheckHistoryStoreEntity() },
        getEntity = {
            DataStore.observeString(keyCheckHistoryStoreEntity).map { value ->
                value?.let { JsonConfig.json.decodeFromString(CheckHistoryStoreEntity.serializer(), it) }
            }.first() ?: CheckHistoryStoreEntity()
        },
        saveEntity = {
            val e = JsonConfig.json.encodeToString(CheckHistoryStoreEntity.serializer(), it)
            DataStore.putString(keyCheckHistoryStoreEntity, e)
        }
    )

    // 记录列表类型
    val recordListType = createStoreState(
        checkHistoryStoreHolder, "recordListType",
        getValue = { checkHistoryStoreHolder.entity.recordListType },
        onStore = { value ->
            checkHistoryStoreHolder.setPropertiesAsync {
                recordListType = value
            }
        }
    )

    fun reportEnterHistoryPage(
        withCheckId: Boolean,
    ) {
        reportUseCase.trackHistoryEnter(withCheckId)
    }

    /**
     * The page list and derived views update before the stored records are deleted. If that
     * deletion fails, the records stay hidden until the next fetch.
     */
    suspend fun deleteRecords(list: List<CheckRecordEntity>) {
        checkRecordList.removeAll(list)
        syncUIList()
        checkUseCase.deleteCheckRecordList(list)
    }

    suspend fun fetchCheckRecord() {
        val list = if (checkId == null) {
            checkUseCase.queryAllCheckRecord()
        } else {
            checkUseCase.queryCheckRecord(checkId!!)
        }
        // Clearing first makes the result replace the old contents instead of appending to them.
        checkRecordList.clear()
        checkRecordList.addAll(list)
        // Rebuilds the UI list and day map on the main dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            syncUIList()
        }
    }

    suspend fun fetchStorage() {
        checkHistoryStoreHolder.fetchEntity()
    }

    private fun syncUIList() {
        val list = buildHistoryItems(checkRecordList) { it.sortedTime }
        uiList.clear()
        uiList.addAll(list)

        // 同步 calendar map
        dayMap.clear()
        checkRecordList.forEach {
            // Records without sortedTime are skipped for the calendar, but buildHistoryItems still
            // receives them.
            val time = it.sortedTime ?: return@forEach
            val startMillis = startOfDayMillis(time)
            // The first record of a day creates its bucket. For example, records at 09:00 and
            // 18:00 on one day share one key, in list order.
            if (dayMap[startMillis] == null)
                dayMap[startMillis] = mutableStateListOf()
            dayMap[startMillis]?.add(it)
        }
    }

    /**
     * Local records are pushed first, then files are loaded, then the list is reloaded from the
     * store.
     */
    suspend fun syncCheckRecordData() {
        checkUseCase.syncCheckRecords(checkRecordList)
        fileUseCase.loadFiles()
        fetchCheckRecord()
    }

    // 每次收到同步数据后重新拉取记录
    suspend fun listenToSyncData() {
        // collect does not return on its own, so the caller stays suspended until cancelled. Each
        // callback from handleSyncData launches a separate refetch.
        syncUseCase.syncDataFlow.collect {
            checkUseCase.handleSyncData {
                viewModelScope.launch {
                    fetchCheckRecord()
                }
            }
        }
    }

}
