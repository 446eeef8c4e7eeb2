package com.prileza.check.list.page.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.UserRepository
import app.check.CheckUseCase
import app.list.base.CommonConfirmDialogState
import app.util.CalendarUtils
import app.api.AppxSecretRequest2
import app.api.appxQueryOrCreateCheckLink
import app.check.AnalyticsTracker
import app.check.SettingUseCase
import app.check.FileUseCase
import app.list.base.CommonLoadingState
import app.util.JsonConfig
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prileza.check.list.base.TipPopupState
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.SimpleCommitItemStoreWrap
import com.prileza.check.list.page.alarm.AlarmPopupState
import com.prileza.check.list.page.alarm.AlarmTimePickerState
import app.check.DraftImageItem as ImageItem
import app.util.UriReader
import focus.FocusSheetState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.CheckTempEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.check.FocusSummaryStore
import app.focus.sheet.FocusDateTimePickerState

/**
 * One opened checklist: the checklist itself, its draft (the checked items, remark and files not
 * yet saved) and its alarms. Saving turns the draft into a record and clears it.
 */
class DetailViewModel(
    private val checkUseCase: CheckUseCase,
    private val checkRecordRepo: CheckRecordRepo,
    private val checkTempRepo: CheckTempRepo,
    private val alarmRepo: AlarmRepo,
    private val userRepo: UserRepository,
) : ViewModel(), KoinComponent {

    private val settingUseCase: SettingUseCase by inject()
    private val analytics: AnalyticsTracker by inject()
    private val syncUseCase: FocusSummaryStore by inject()

    val checkEntity: MutableState<CheckEntity?> = mutableStateOf(null)
    val checkTemp: MutableState<CheckTempEntity?> = mutableStateOf(null)
    val alarms = mutableStateListOf<AlarmEntity>()

    // Id of the record saved last.
    val recordId: MutableState<String?> = mutableStateOf(null)

    val hasUserLogin: Flow<Boolean> = userRepo.loggedIn
    val isVip: Flow<Boolean> = userRepo.isVip

    val confirmDialogState = CommonConfirmDialogState()
    val loadingState = CommonLoadingState()
    val tipState = TipPopupState()
    val focusSheetState = FocusSheetState()
    val timePickerState = AlarmTimePickerState()
    val markTimePicker = FocusDateTimePickerState()
    val alarmState = AlarmPopupState(
        changeTime = { alarm, time ->
            alarm.notifyTime = time
            alarm.updateTime = CalendarUtils.nowMillis()
            alarmRepo.updateEntities(listOf(alarm))
            reload()
        },
        delete = { alarm ->
            alarmRepo.markDeletedByIds(listOf(alarm.id))
            reload()
        },
    )

    // The opened list as the page edits it: item states, remark, mark time and files.
    val checkDetail: MutableState<CheckDetailModel?> = mutableStateOf(null)

    // Stamped on every edit of the draft; the page saves the draft when it changes.
    val lastEditTime = mutableStateOf(0L)

    // The "show checked items" setting: while it is off, a list whose items are all checked shows
    // the completed column.
    val completedColumnSetting = mutableStateOf(true)

    val userFlow = userRepo.userInfo

    // Records one user may keep: without login, without membership, and as a member.
    val maxRecordCount: Flow<Int> = combine(userRepo.loggedIn, userRepo.isVip) { login, vip ->
        when {
            !login -> 20
            !vip -> 100
            else -> 10000
        }
    }

    // Stamped whenever the draft's files change, so the page rebuilds its image list.
    val fileSyncFlow = MutableStateFlow<Long?>(null)

    // The list's records, loaded a page at a time.
    val records = mutableStateListOf<CheckRecordEntity>()

    /**
     * Reads the checklist, its draft and its alarms from the database; a deleted or missing
     * checklist leaves the page empty.
     */
    suspend fun loadCheckDetail(checkId: String) {
        val entity = checkUseCase.getCheckEntityById(checkId)?.takeIf { it.isDelete == 0 }
        checkEntity.value = entity
        if (entity == null) {
            checkDetail.value = null
            checkTemp.value = null
            alarms.clear()
            return
        }
        val user = userRepo.userInfo.first()
        checkTemp.value = checkTempRepo.getTempByCheckId(user?.userId, user?.userNumber, entity.id)
        alarms.clear()
        alarms.addAll(alarmRepo.findListByStatus(entity.id))
        // The same list keeps its model, so the page's state holders stay the ones it reads.
        val model = checkDetail.value
        if (model != null && model.id == entity.id) model.update(entity, checkTemp.value, alarms.toList())
        else checkDetail.value = CheckDetailModel(entity, checkTemp.value, alarms.toList())
    }

    /**
     * Refreshes the use case's copy of the checklist, then reloads the page from it.
     */
    suspend fun refreshCheckDetail(checkId: String) {
        checkUseCase.fetchCheckDataById(checkId)
        loadCheckDetail(checkId)
    }

    // The list that loadDetail reads; LoadDetailEffect sets it first.
    private var checkId: String? = null

    fun setCheckId(id: String) { checkId = id }

    suspend fun loadDetail() { checkId?.let { loadCheckDetail(it) } }

    fun checkDetailState() = checkDetail

    suspend fun reload() {
        checkEntity.value?.let { loadCheckDetail(it.id) }
    }

    suspend fun deleteCheck() {
        val entity = checkEntity.value ?: return
        checkUseCase.deleteCheckEntityList(listOf(entity))
        checkEntity.value = null
    }

    /**
     * Stores the draft as a record of the checklist (the draft's item states when it has any,
     * otherwise the checklist's own content), then empties the draft.
     */
    suspend fun saveRecord(
        remark: String = checkDetail.value?.remarks?.value ?: "",
        markTime: Long? = checkDetail.value?.markTime?.value,
    ): CheckRecordEntity {
        val entity = checkEntity.value ?: throw IllegalStateException("检查单不存在")
        val temp = checkTemp.value
        val hasDraft = temp?.contentJson != null
        val record = CheckRecordEntity(
            userId = userRepo.userInfo.first()?.userId,
            checkId = entity.id,
            title = entity.title,
            description = entity.description,
            contentType = if (hasDraft) temp?.contentType else entity.contentType,
            contentJson = if (hasDraft) temp?.contentJson else entity.contentJson,
            contentRemark = remark,
            files = temp?.files,
            markTime = markTime,
        )
        checkRecordRepo.update(record)
        if (temp != null) {
            temp.contentType = null
            temp.contentJson = null
            temp.files = null
            temp.updateTime = CalendarUtils.nowMillis()
            checkTempRepo.updateEntities(listOf(temp))
        }
        recordId.value = record.id
        return record
    }

    suspend fun refresh() {
        checkEntity.value?.let { refreshCheckDetail(it.id) }
        fileSyncFlow.value = CalendarUtils.nowMillis()
    }

    /** Pulls the list from the use case's source; the page keeps its model. */
    suspend fun syncCheckDetail(model: CheckDetailModel) {
        checkUseCase.fetchCheckDataById(model.id)
    }

    suspend fun loadSettings() {
        completedColumnSetting.value = settingUseCase.showCheckItemFlow.load()
    }

    /** Reloads the list whenever the signed-in user changes. */
    suspend fun observeUser() = ObserveSecondFlowEffect(this)

    /** Each change of the signed-in user, by its id. */
    fun reloadEvents(): Flow<String> = userRepo.userInfo.drop(1).map { it?.userId.orEmpty() }

    /** Each table that the live sync announces as changed. */
    fun refreshEvents(): Flow<String> = syncUseCase.syncFlow()

    suspend fun showMarkTimeTip() = showSupplementHelp(this)

    /**
     * Stores the model's item states, remark, mark time and files as the list's draft, in the form
     * buildCommitItems reads back.
     */
    suspend fun saveDraft() {
        val model = checkDetail.value ?: return
        val temp = checkTemp.value ?: return
        temp.contentType = SimpleCommitItemStoreWrap::class.simpleName
        temp.contentJson = JsonConfig.json.encodeToString(
            SimpleCommitItemStoreWrap(model.remarks.value, model.markTime.value, model.getSoreList())
        )
        temp.files = JsonConfig.json.encodeToString(model.files.toList())
        temp.updateTime = CalendarUtils.nowMillis()
        checkTempRepo.upsertAll(listOf(temp))
    }

    suspend fun canCreateRecord(): Boolean {
        val userId = userRepo.userInfo.first()?.userId
        return checkRecordRepo.countByCheckId(userId) < maxRecordCount.first()
    }

    /**
     * Saves the draft, then the record when the user's record limit allows it; over the limit the
     * dialog offers login or membership.
     */
    suspend fun saveRecord(
        checkDetail: CheckDetailModel,
        onHistory: () -> Unit,
        confirmDialogState: CommonConfirmDialogState,
        goPremium: () -> Unit,
        goLogin: () -> Unit,
    ) {
        saveDraft()
        createRecord(this, checkDetail, onHistory, confirmDialogState, goPremium, goLogin)
        analytics.trackCommit(checkDetail.remarks.value.isNotEmpty())
    }

    /** Adds the next page of the list's records; nothing when all are loaded. */
    suspend fun loadMoreHistory() {
        val entity = checkEntity.value ?: return
        val all = checkUseCase.queryCheckRecord(entity.id)
        // Records already shown are skipped, so two calls at once add each record once.
        records.addAll(all.drop(records.size).take(20).filter { record -> records.none { it.id == record.id } })
    }

    /** A link to the list that others can open; the server creates it on first use. */
    suspend fun getShareLink(): String =
        checkEntity.value.let { check ->
            appxQueryOrCreateCheckLink(
                AppxSecretRequest2(check?.id, check?.title, check?.description, check?.contentType, check?.contentJson)
            )
        } ?: throw RuntimeException("链接获取异常！")

    fun reportShare(method: String) = analytics.trackShareAction(method)

    fun onImageShareAction(label: String) = analytics.trackShareImageResult(label)

    fun onQrCodeShareAction(label: String) = analytics.trackShareQrResult(label)

    /** What was done in the text sheet (copied, or left). */
    fun recordAction(label: String) = analytics.trackShareTextResult(label)

    /** Mark time: picked on the mark-time sheet, cleared by its 清除, kept when it is dismissed. */
    suspend fun pickMarkTime(markTime: MutableState<Long?>, checkDetail: CheckDetailModel) {
        markTime(viewModelScope, this, mutableStateOf(markTime.value ?: CalendarUtils.nowMillis()), checkDetail)
        lastEditTime.value = CalendarUtils.nowMillis()
    }

    /** Stores picked images as files of the list and adds them to the draft. */
    suspend fun addImages(checkDetail: CheckDetailModel, list: List<UriReader>, fileUseCase: FileUseCase) {
        list.forEach { reader ->
            val entity = fileUseCase.addFile(checkDetail.id, reader.readText(), reader.readBytes() ?: return@forEach)
            checkDetail.files.add(entity.id)
        }
        lastEditTime.value = CalendarUtils.nowMillis()
        fileSyncFlow.value = CalendarUtils.nowMillis()
    }

    suspend fun moveImage(images: SnapshotStateList<ImageItem>, from: Int, to: Int) {
        moveFile(this, images, from, to)
        lastEditTime.value = CalendarUtils.nowMillis()
    }

    suspend fun removeImage(images: SnapshotStateList<ImageItem>, image: ImageItem) {
        removeFile(this, images, image)
        lastEditTime.value = CalendarUtils.nowMillis()
    }
}
