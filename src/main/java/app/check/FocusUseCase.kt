/*
 * Keeps a user's focus records in sync between the record repository, a sync channel and Compose
 * state lists that the UI reads. Every change goes the same way: the entities are changed, their
 * update time is stamped, they are written through the repository, and then the sync channel is
 * nudged. focusRecords is the single in-memory list, and refreshGroupedRecords rebuilds
 * displayItems and recordsByDay from it. Both fetchHistory and the sync channel call that rebuild.
 * A JSON-encoded clock state is also stored per user under a key built from the user id.
 */
package app.check

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.FocusSimpleContent
import com.prileza.check.list.domain.room.po.FocusTimeState
import com.prileza.check.list.domain.room.po.sortTime
import app.alarm.FocusRecordRepo
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.SyncDataResponse
import app.api.appxFocusSync
import app.focus.sheet2.ClockStoreState
import app.prefs.CheckWidgetStore
import app.util.CalendarUtils
import app.util.JsonConfig.json as checkJson
import app.util.formatDate
import app.util.generateUniqueName
import app.util.startOfDayMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.minus
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import page.history.HistoryItem
import page.history.HistoryItemType

class FocusUseCase internal constructor(
    private val focusRecordRepo: FocusRecordRepo,
    private val userRepo: UserRepository,
    private val settingRepo: SettingsStore,
    private val fileDomain: FileDomain
) : CoroutineScope by MainScope() {
    /**
     * Assigned in the init block at the end of the class, after focusRecords exists, because the
     * channel is built around that list.
     */
    private val focusRecordStore: SyncChannel<FocusRecordEntity>
    private val userFlow = userRepo.userInfo
    private val userIdFlow = userFlow.map { it?.userId }
    /**
     * Gives the same value as userIdFlow; it is used only to build the clock-store key.
     */
    private val userKeyFlow = userFlow.map { it?.userId }
    private val clockStoreKey = "KEY_CLOCK_STORE_ENTITY"
    val focusRecords = mutableStateListOf<FocusRecordEntity>()
    val displayItems = mutableStateListOf<HistoryItem>()
    val recordsByDay = mutableStateMapOf<Long, List<FocusRecordEntity>>()

    val focusTitles = listOf("看书", "学习", "整理笔记", "写作业", "刷网课", "工作", "头脑风暴", "代码开发", "设计", "整理文档", "冥想", "练习乐器", "整理房间", "运动", "健身")

    /**
     * Each read of this property blocks the calling thread in runBlocking until the user flow
     * emits, then watches the string stored under that user's key and decodes each value as
     * ClockStoreState.
     */
    val clockStoreEntityFlow: Flow<ClockStoreState>
        get() = runBlocking { getClockStoreEntityKey() }.let { key -> CheckWidgetStore.observeString(key).map { checkJson.decodeFromString<ClockStoreState>(it) } }

    private suspend fun moveToTrash(list: List<FocusRecordEntity>) { list.forEach { it.isTrashed = 1 }; handleUpdateFocusListList(list) }

    /**
     * Every update path (trash, restore, delete) goes through here, so every changed entity gets
     * the same updateTime before it is saved and the sync channel is nudged.
     */
    private suspend fun handleUpdateFocusListList(list: List<FocusRecordEntity>) {
        val now = CalendarUtils.nowMillis()
        list.forEach { it.updateTime = now }
        focusRecordRepo.updateEntities(list)
        refreshStore()
    }

    suspend fun getFocusRecordById(id: String) = focusRecordRepo.findRecord(id)
    /**
     * orEmpty turns a null repository result into an empty list, so callers never see null.
     */
    suspend fun queryFocusTitle() = focusRecordRepo.findNamesByKey(userIdFlow.first()).orEmpty()
    suspend fun queryHistory() = focusRecordRepo.findRecordsByKey(userIdFlow.first()).orEmpty()
    suspend fun queryTrashedList() = focusRecordRepo.findRecordsByOwner(userIdFlow.first()).orEmpty()

    suspend fun restoreFromTrash(list: List<FocusRecordEntity>) { list.forEach { it.isTrashed = 0 }; handleUpdateFocusListList(list) }

    suspend fun setClockStoreEntity(entity: ClockStoreState) { CheckWidgetStore.putString(getClockStoreEntityKey(), checkJson.encodeToString(entity)) }

    fun resetFocusRecordStore() { focusRecordStore.startBackgroundSync() }

    /**
     * onFinish is posted to the channel before send is awaited.
     */
    suspend fun syncFocusRecords(onFinish: () -> Unit) { focusRecordStore.post(onFinish); focusRecordStore.send() }

    // Groups the records by day, newest day first, each group preceded by a date label
    fun refreshGroupedRecords() {
        // The sort is ascending, so records inside a day group stay oldest first even though the
        // days themselves are reversed later.
        val sortedRecords = focusRecords.sortedBy { it.sortTime }
        val recordMap = LinkedHashMap<Long, SnapshotStateList<FocusRecordEntity>>()
        for (entity in sortedRecords) {
            val sortTime = entity.sortTime
            // Records with a null sortTime are left out of both displayItems and recordsByDay.
            if (sortTime != null) {
                val day = startOfDayMillis(sortTime)
                recordMap.getOrPut(day) { mutableStateListOf() }.add(entity)
            }
        }
        val entries = recordMap.entries.sortedBy { entry -> entry.key }.reversed()
        val grouped = ArrayList<HistoryItem>()
        val now = Clock.System.now()
        entries.forEach { entry ->
            val time = entry.key
            val day = Instant.fromEpochMilliseconds(time)
            val prefix = when {
                // The "今天 " and "昨天 " prefixes are picked by comparing calendar dates in the
                // system time zone. For example, a group whose day is one calendar day before now
                // gets "昨天 ", and older days get no prefix.
                now.toLocalDateTime(TimeZone.currentSystemDefault()).date == day.toLocalDateTime(TimeZone.currentSystemDefault()).date -> "今天 "
                now.toLocalDateTime(TimeZone.currentSystemDefault()).date.minus(1, DateTimeUnit.DAY) == day.toLocalDateTime(TimeZone.currentSystemDefault()).date -> "昨天 "
                else -> ""
            }
            // The prefix is joined onto the pattern string itself, not onto the formatted result.
            val label = time.formatDate(prefix + "yyyy-MM-dd")
            val labelItem = HistoryItem(itemType = HistoryItemType.TimeLabel, content = label)
            val recordItems = entry.value.map { HistoryItem(itemType = HistoryItemType.RecordItem, content = it) }
            grouped.add(labelItem)
            grouped.addAll(recordItems)
        }
        // Both outputs are cleared and refilled from the same recordMap, so the two views agree
        // after each rebuild.
        displayItems.clear()
        displayItems.addAll(grouped)
        recordsByDay.clear()
        recordsByDay.putAll(recordMap)
    }

    fun refreshStore() { focusRecordStore.trySend() }

    /**
     * The new record is added to focusRecords and regrouped before the repository insert, so the
     * UI shows it before it is saved. The timeline is saved as FocusSimpleContent JSON, and
     * contentType records that class's qualified name.
     */
    suspend fun createFocusRecord(title: String, countingType: Int?, focusTime: Long?, startTime: Long?, endTime: Long?, timeline: List<FocusTimeState>, images: List<DraftImageItem>? = null): FocusRecordEntity {
        val userId = userIdFlow.first()
        val focusRecordId = generateUniqueName()
        // The new record id is passed here so the images are linked to it; images may be null.
        val fileIds = fileDomain.addDraftModelListToFileIds(focusRecordId, images)
        val focusRecordEntity = FocusRecordEntity(
            id = focusRecordId,
            userId = userId,
            title = title,
            countingType = countingType,
            contentType = FocusSimpleContent::class.qualifiedName,
            contentJson = checkJson.encodeToString(FocusSimpleContent(timeline)),
            focusTime = focusTime,
            startTime = startTime,
            endTime = endTime,
            files = fileIds
        )
        focusRecords.add(focusRecordEntity)
        refreshGroupedRecords()
        handleInsertFocus(focusRecordEntity)
        return focusRecordEntity
    }

    /**
     * The records leave the UI list at once but are only flagged as trashed in storage, so
     * restoreFromTrash can bring them back.
     */
    suspend fun removeFocusRecords(list: List<FocusRecordEntity>) { focusRecords.removeAll(list); refreshGroupedRecords(); moveToTrash(list) }
    /**
     * Files are removed by record id before the records are flagged deleted. This does not touch
     * focusRecords.
     */
    suspend fun deleteListForever(list: List<FocusRecordEntity>) { fileDomain.deleteFilesByTargetIds(list.map { it.id }); markRecordsDeleted(list) }

    suspend fun fetchHistory() {
        val history = queryHistory()
        focusRecords.clear()
        focusRecords.addAll(history)
        refreshGroupedRecords()
    }

    /**
     * If there is no user, userId is null and string concatenation puts "null" in the key.
     */
    private suspend fun getClockStoreEntityKey() = clockStoreKey + "_" + userKeyFlow.first()
    suspend fun syncFocusRecordsOnce() { focusRecordStore.send() }

    private suspend fun markRecordsDeleted(list: List<FocusRecordEntity>) { list.forEach { it.isDelete = 1 }; handleUpdateFocusListList(list) }

    private suspend fun handleInsertFocus(entity: FocusRecordEntity) {
        focusRecordRepo.insertRecord(entity)
        refreshStore()
    }

    init {
        focusRecordStore = SyncChannel(
            label = "时间记录",
            userRepo = userRepo,
            settingRepo = settingRepo,
            syncRepo = focusRecordRepo,
            entityClz = FocusRecordEntity::class,
            anchor = null,
            currentList = focusRecords,
            refreshUI = ::refreshGroupedRecords,
            appxCall = { req, time, _ -> appxFocusSync(time, req) ?: SyncDataResponse() }
        )
    }
}
