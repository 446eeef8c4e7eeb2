package com.prileza.check.list.page.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.UserRepository
import app.check.CheckUseCase
import app.list.base.CommonConfirmDialogState
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.CheckTempEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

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
) : ViewModel() {

    val checkEntity: MutableState<CheckEntity?> = mutableStateOf(null)
    val checkTemp: MutableState<CheckTempEntity?> = mutableStateOf(null)
    val alarms = mutableStateListOf<AlarmEntity>()

    // Id of the record saved last.
    val recordId: MutableState<String?> = mutableStateOf(null)

    val hasUserLogin: Flow<Boolean> = userRepo.loggedIn
    val isVip: Flow<Boolean> = userRepo.isVip

    val confirmDialogState = CommonConfirmDialogState()

    /**
     * Reads the checklist, its draft and its alarms from the database; a deleted or missing
     * checklist leaves the page empty.
     */
    suspend fun loadCheckDetail(checkId: String) {
        val entity = checkUseCase.getCheckEntityById(checkId)?.takeIf { it.isDelete == 0 }
        checkEntity.value = entity
        if (entity == null) {
            checkTemp.value = null
            alarms.clear()
            return
        }
        val user = userRepo.userInfo.first()
        checkTemp.value = checkTempRepo.getTempByCheckId(user?.userId, user?.userNumber, entity.id)
        alarms.clear()
        alarms.addAll(alarmRepo.findListByStatus(entity.id))
    }

    /**
     * Refreshes the use case's copy of the checklist, then reloads the page from it.
     */
    suspend fun refreshCheckDetail(checkId: String) {
        checkUseCase.fetchCheckDataById(checkId)
        loadCheckDetail(checkId)
    }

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
    suspend fun saveRecord(remark: String, markTime: Long?): CheckRecordEntity {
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
}
