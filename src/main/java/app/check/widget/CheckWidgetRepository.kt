/*
 * Backs a checklist home-screen widget by loading the user's checks and the saved item states for
 * the check chosen for each widget id. The observe functions re-run their reads each time
 * `WidgetUpdater.check.getTimestamp()` emits, or when user info changes. `checkItem` and
 * `resetCheckData` both load through `getCheckData` and edit the loaded `CheckTempEntity` by
 * rewriting its `contentJson`. They then pass it to `updateCheckTempEntity`, which stores it,
 * calls `fetchAllSettings` and pushes it through `checkTempSyncChannel`.
 */
package app.check.widget

import android.content.Context
import app.alarm.CheckTempRepo
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.appxCheckTempSync
import app.check.PlatformUseCase
import app.check.SettingUseCase
import app.check.SyncChannel
import app.check.buildCommitItems
import com.prileza.check.list.widget.base.BaseWidgetRepository
import com.prileza.check.list.widget.base.WidgetUpdater
import app.detail.share.nextMarkTime
import app.list.base.logInfo
import app.util.CalendarUtils
import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.CheckTempEntity
import com.prileza.check.list.domain.room.po.SimpleCommitItemStoreWrap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import app.alarm.AppSettings
import app.api.AccountInfo
import app.api.SyncDataResponse
import com.prileza.check.list.widget.check.CheckWidget

/**
 * The fields below are read from `BaseWidgetRepository` once, when this object is first accessed,
 * and are shared by every widget instance.
 */
object CheckWidgetRepository {

    // ──────────────────────────────────────────────────
    // 依赖（来自 BaseWidgetRepository）
    // ──────────────────────────────────────────────────

    private val checkTempDao: UserRepository = BaseWidgetRepository.configRepository

    private val checkDao: NetworkMonitor = BaseWidgetRepository.widgetDataRepository

    private val checkTempRepo: CheckTempRepo = BaseWidgetRepository.colorRepository

    private val checkSyncer: SettingsStore = BaseWidgetRepository.stateRepository

    private val checkTempFlusher: SettingUseCase = BaseWidgetRepository.themeColorRepository

    private val checkDataStore: PlatformUseCase = BaseWidgetRepository.notificationRepository

    /**
     * Only sends from here drive this channel: `anchor` and `currentList` are null and `refreshUI`
     * does nothing. `appxCall` ignores `limitCount` and replaces a null result with an empty
     * `SyncDataResponse`.
     */
    private val checkTempSyncChannel = SyncChannel(
        label = "检查单缓存",
        userRepo = checkTempDao,
        settingRepo = checkSyncer,
        syncRepo = checkTempRepo,
        entityClz = CheckTempEntity::class,
        anchor = null,
        currentList = null,
        refreshUI = {},
        appxCall = { syncDataStore, range, limitCount ->
            appxCheckTempSync(range, syncDataStore) ?: SyncDataResponse()
        },
    )

    // ──────────────────────────────────────────────────
    // 公开方法
    // ──────────────────────────────────────────────────
    fun observeCheckShown(context: Context, glanceId: Int): Flow<Boolean> {
        val combine = WidgetUpdater.check.getTimestamp()
        return checkShownFlow(combine, context, glanceId)
    }
    suspend fun checkItem(
        glanceId: Int,
        content: String,
        target: Boolean,
    ): CheckTempEntity? {
        // If any piece is missing (no check, no saved entity, no item list, or no item whose
        // content matches), nothing is written and null is returned.
        val formData = getCheckData(glanceId) ?: return null
        val checkTempEntity = formData.checkTempEntityValue ?: return null
        val itemList = formData.itemList ?: return null
        val item = itemList.find { it.content == content } ?: return null

        // 再次点击相同状态时取消勾选
        val checked = if (item.checked.value == target) null else target
        // For example, an item already true tapped with target true becomes null, while a null
        // item tapped with target false becomes false.
        item.checked.value = checked
        // `checkedTime` is derived after the assignment above, so `nextMarkTime` sees the list
        // with this item's new state.
        item.checkedTime = nextMarkTime(checked, itemList)

        // The whole item list is re-serialized, not just the toggled item, so every item's state
        // in `contentJson` is replaced together.
        val contentWrap = SimpleCommitItemStoreWrap(
            remark = formData.remark ?: "",
            markTime = formData.markTime,
            list = itemList.map { it.toStoreClass() },
        )
        checkTempEntity.contentType = SimpleCommitItemStoreWrap::class.simpleName
        checkTempEntity.contentJson = JsonConfig.json.encodeToString(contentWrap)

        updateCheckTempEntity(checkTempEntity)
        return checkTempEntity
    }

    fun getAgreementFlow(): Flow<Boolean> {
        // `combine` emits nothing until both the timestamp and `agreementAccepted` have emitted.
        // After that, a change in either re-emits the latest agreement value.
        val combine = WidgetUpdater.check.getTimestamp().combine(checkDataStore.agreementAccepted) { _, b -> b }
        return combine
    }

    // ──────────────────────────────────────────────────
    // 数据加载
    // ──────────────────────────────────────────────────

    suspend fun getCheckData(glanceIntId: Int): CheckWidgetFormData? {
        logInfo("$glanceIntId -> getCheckData 开始000000")
        val userInfo = checkTempDao.userInfo.first()
        val userId = userInfo?.userId
        val userNumber = userInfo?.userNumber

        // This is the check id saved for this widget; it may be null or empty if none has been
        // chosen yet.
        var currentCheckId = observeCheckId(glanceIntId).first()
        val checkList = checkDao.listByUserId(userId)
        if (checkList.isEmpty()) return null

        // When no id is saved, the first check is picked and stored via `setCheckId`, so later
        // reads for this widget resolve to the same check.
        val checkEntity = if (currentCheckId.isNullOrEmpty()) {
            val firstCheck = checkList.first()
            currentCheckId = firstCheck.id
            setCheckId(glanceIntId, firstCheck.id)
            firstCheck
        } else {
            // If the saved id no longer matches any check in the list, this is null and the
            // function returns null below.
            checkList.find { it.id == currentCheckId }
        }

        // This can still hold after defaulting, if the first check's own id is null or empty.
        if (currentCheckId.isNullOrEmpty()) return null
        if (checkEntity == null) return null

        val checkTempEntity = checkTempRepo.getTempByCheckId(
            userId = userId,
            userNumber = userNumber,
            checkId = currentCheckId!!,
        )

        // 构建提交项
        val (remark, markTime, itemList) = buildCommitItems(checkEntity, checkTempEntity)
        logInfo("$glanceIntId -> getCheckData 返回999999999")

        return CheckWidgetFormData(
            id = checkEntity.id,
            title = checkEntity.title,
            remark = remark,
            markTime = markTime,
            itemList = itemList,
            checkValue = checkEntity,
            checkTempEntityValue = checkTempEntity,
        )
    }

    fun observeCheckData(glanceId: Int): Flow<CheckWidgetFormData?> {
        val combine = WidgetUpdater.check.getTimestamp()
        return checkDataFlow(combine, glanceId)
    }

    fun observeCheckCount(): Flow<Int> {
        // A user whose `isVip` is not true, including a missing user, maps to
        // `AppSettings.Normal`, and the emitted count is that setting's `widgetLimit`.
        val combine = WidgetUpdater.check.getTimestamp().combine(countFlowOf(checkTempDao.userInfo.map { if (it?.isVip == true) AppSettings.Vip else AppSettings.Normal })) { _, i -> i }
        return combine
    }

    fun observeCheckTemp(): Flow<Boolean> {
        // This is not tied to the widget timestamp; it re-emits whenever user info changes.
        val combine = checkTempDao.userInfo
        return checkTempFlow(combine)
    }

    suspend fun resetCheckData(glanceId: Int): CheckTempEntity? {
        val formData = getCheckData(glanceId) ?: return null
        val checkTempEntity = formData.checkTempEntityValue ?: return null

        // A reset stores an empty remark, a null mark time and no items, rather than deleting the
        // entity.
        val contentWrap = SimpleCommitItemStoreWrap(
            remark = "",
            markTime = null,
            list = emptyList(),
        )
        checkTempEntity.contentType = SimpleCommitItemStoreWrap::class.simpleName
        checkTempEntity.contentJson = JsonConfig.json.encodeToString(contentWrap)

        updateCheckTempEntity(checkTempEntity)
        return checkTempEntity
    }

    private suspend fun updateCheckTempEntity(checkTempEntity: CheckTempEntity) {
        // `updateTime` is set before the upsert so the stored row carries the new time.
        checkTempEntity.updateTime = CalendarUtils.nowMillis()
        checkTempRepo.upsertAll(listOf(checkTempEntity))
        checkTempFlusher.fetchAllSettings()
        checkTempSyncChannel.send()
    }

    // ──────────────────────────────────────────────────
    // 各观察流：每次小组件时间戳更新时重新读取
    // ──────────────────────────────────────────────────

    /** A failed quota check (null) emits nothing, so the widget keeps its previous state. */
    private fun checkShownFlow(timestamp: Flow<Long>, context: Context, glanceId: Int): Flow<Boolean> =
        timestamp.mapNotNull { BaseWidgetRepository.getVipAllowed(context, CheckWidget::class.java, glanceId) }

    /**
     * Each timestamp emission runs a full `getCheckData`, which may also save a default check id
     * for this widget.
     */
    private fun checkDataFlow(timestamp: Flow<Long>, glanceId: Int): Flow<CheckWidgetFormData?> =
        timestamp.map { getCheckData(glanceId) }

    private fun countFlowOf(appSettings: Flow<AppSettings>): Flow<Int> = appSettings.map { it.widgetLimit }

    /** True while no user is logged in. */
    private fun checkTempFlow(account: Flow<AccountInfo?>): Flow<Boolean> = account.map { it == null }
}
