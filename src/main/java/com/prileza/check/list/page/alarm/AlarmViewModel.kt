package com.prileza.check.list.page.alarm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import android.app.AlarmManager
import android.os.Build
import app.alarm.UserRepository
import app.alarm.ui.AlarmRepeatTypeState
import app.alarm.ui.RepeatRule
import app.alarm.ui.SelectCheckActionSheetState
import app.check.AlarmUseCase
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.list.base.CommonConfirmDialogState
import app.util.AppContextProvider
import app.util.CalendarUtils
import app.util.PermissionChecker
import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * The alarm list page: the current user's alarms as held by AlarmUseCase, and their edits.
 */
class AlarmViewModel(
    private val alarmUseCase: AlarmUseCase,
    private val checkCase: CheckUseCase,
    private val userRepo: UserRepository,
    private val exportUseCase: ExportUseCase,
) : ViewModel() {

    val alarms: SnapshotStateList<AlarmEntity> = alarmUseCase.alarms

    // The alarm saved last, so the page can point at it after the list reloads.
    val latestAlarm: MutableState<AlarmEntity?> = mutableStateOf(null)

    val confirmState = CommonConfirmDialogState()

    val detailAlarmState = AlarmDialogState()
    val repeatState = AlarmRepeatTypeState()
    val checkState = SelectCheckActionSheetState { checkCase.folderList }

    // Re-read every second, so a permission granted in the system dialog or settings shows up.
    val notificationGranted = flow { while (true) { emit(PermissionChecker.isGranted(AppContextProvider.context)); delay(1000) } }
    val exactAlarmGranted = flow { while (true) { emit(Build.VERSION.SDK_INT < 31 || AppContextProvider.context.getSystemService(AlarmManager::class.java)?.canScheduleExactAlarms() == true); delay(1000) } }

    // The checklists an alarm may point at load with the alarms.
    suspend fun refresh() {
        alarmUseCase.refreshAlarms()
        checkCase.loadFolders()
    }

    // What the create step's limit check reads: the plan's alarm limit and who is asking.
    fun maxAlarmCountFlow(): Flow<Int> = exportUseCase.alarmCountFlow
    val hasUserLogin: Flow<Boolean> = userRepo.loggedIn
    val isVip: Flow<Boolean> = userRepo.isVip

    // The checklist an alarm points at, or null when it points at nothing that still exists.
    suspend fun loadTarget(alarmEntity: AlarmEntity): CheckEntity? {
        val targetId = alarmEntity.targetId ?: return null
        return checkCase.getCheckEntityById(targetId)?.takeIf { it.isDelete == 0 }
    }

    suspend fun createAlarm(
        repeat: Int?,
        notifyTime: Long,
        enable: Boolean,
        content: AlarmContentModel,
    ): AlarmEntity {
        // The sheet shows the next time the picked hour and minute come; the alarm is stored at it.
        val next = calculateNextTriggerTime(RepeatRule.entries.getOrNull(repeat ?: 0) ?: RepeatRule.Once, notifyTime)
        return alarmUseCase.createAlarm(repeat, next, enable, content, userRepo.userInfo.first()?.userId)
    }

    suspend fun updateAlarms(list: List<AlarmEntity>) = alarmUseCase.saveAlarms(list)

    // Kept as deleted rows so the deletion can still be synced.
    suspend fun deleteAlarms(list: List<AlarmEntity>) {
        val now = CalendarUtils.nowMillis()
        list.forEach {
            it.isDelete = 1
            it.updateTime = now
        }
        alarmUseCase.saveAlarms(list)
    }
}
