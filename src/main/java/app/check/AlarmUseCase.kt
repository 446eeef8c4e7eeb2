/*
 * Wraps the alarm stores for callers, so that alarms are created, saved, replaced, refreshed,
 * cancelled and rescheduled through ProfileRepository, while single alarms are looked up through
 * AlarmRepo. Each instance is its own CoroutineScope, backed by a private MainScope.
 * syncAlarmNotification refreshes the alarms, keeps the enabled ones and hands them to the
 * callback in AlarmListenerHolder.
 */
package app.check

import app.list.base.logInfo
import com.prileza.check.list.domain.room.po.AlarmContentModel
import com.prileza.check.list.domain.room.po.AlarmEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import app.alarm.AlarmRepo
import app.alarm.SettingsStore
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.coroutines.CoroutineContext

class AlarmUseCase(
    private val settingRepo: SettingsStore,
    private val alarmRepo: AlarmRepo,
    private val alarmDomain: ProfileRepository
) : CoroutineScope {
    /**
     * A new MainScope is created per instance, and coroutineContext exposes it, so coroutines
     * launched on this object run on the main dispatcher.
     */
    private val scope = MainScope()

    val alarms = alarmDomain.observeAlarms()
    val timeFlow = alarmRepo.changes

    suspend fun createAlarm(repeatRule: Int?, alarmTime: Long, enabled: Boolean, record: AlarmContentModel, userId: String?): AlarmEntity {
        // The record is stored as JSON in contentJson, and isDisable is 0 when enabled and 1
        // otherwise, so a disabled alarm has isDisable equal to 1.
        val entity = AlarmEntity(
            userId = userId, targetId = record.id, targetType = record.type, repeatType = repeatRule,
            notifyTime = alarmTime, isDisable = if (enabled) 0 else 1,
            contentType = "AlarmContentModel", contentJson = Json.encodeToString(record),
        )
        // The new entity goes through replaceAll as a one-element list, and the same instance is
        // returned.
        alarmDomain.replaceAll(listOf(entity))
        return entity
    }

    suspend fun saveAlarms(list: List<AlarmEntity>) = alarmDomain.saveAll(list)

    suspend fun refreshAlarms() = alarmDomain.refreshAll()

    private suspend fun getAllNotifyAlarm(): List<AlarmEntity> {
        // Refreshes first, so the filter below reads alarms after the refresh.
        refreshAlarms()
        // Keeps only alarms with isDisable equal to 0, which are the enabled ones.
        return alarms.filter { it.isDisable == 0 }
    }

    suspend fun executeAlarmAction(action: () -> Unit) = alarmDomain.execute(action)

    suspend fun findAlarm(id: String) = alarmRepo.findByUid(id)

    suspend fun getAlarmById(id: String) = alarmRepo.findByUid(id)

    fun reschedule() = alarmDomain.reschedule()

    suspend fun cancelAllAlarms() = alarmDomain.cancelAll()

    suspend fun syncAlarmNotification() {
        logInfo("syncAlarmNotification alarm 同步当前提醒到队列 -->", "AlarmUseCase")
        val alarms = getAllNotifyAlarm()
        // The listener gets only enabled alarms, and an empty list when none are enabled.
        AlarmListenerHolder.alarmListener(alarms)
    }

    suspend fun replaceAlarms(list: List<AlarmEntity>) = alarmDomain.replaceAll(list)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
