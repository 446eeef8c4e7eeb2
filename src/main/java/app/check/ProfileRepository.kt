package app.check

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.AlarmRepo
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.po.AlarmEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The current user's alarms, held in one observable list, and their hand-over to the alarm
 * listener that schedules them.
 */
class ProfileRepository(
    private val userRepo: UserRepository,
    private val alarmRepo: AlarmRepo,
    private val settingsStore: SettingsStore,
) : CoroutineScope by MainScope() {

    private val alarms = mutableStateListOf<AlarmEntity>()

    private val mutex = Mutex()

    fun observeAlarms(): SnapshotStateList<AlarmEntity> = alarms

    suspend fun refreshAll() {
        val userId = userRepo.userInfo.first()?.userId
        val list = alarmRepo.findListByUid(userId)
        alarms.clear()
        alarms.addAll(list)
    }

    /**
     * The whole batch shares one update time; the list is then reloaded and rescheduled.
     */
    suspend fun saveAll(list: List<AlarmEntity>) {
        val now = CalendarUtils.nowMillis()
        list.forEach { it.updateTime = now }
        alarmRepo.updateEntities(list)
        refreshAll()
        reschedule()
    }

    suspend fun replaceAll(list: List<AlarmEntity>) {
        alarmRepo.upsertAll(list)
        refreshAll()
        reschedule()
    }

    suspend fun execute(action: () -> Unit) {
        mutex.withLock { action() }
    }

    /**
     * Hands every alarm to the listener, which sets the enabled ones and cancels the rest.
     */
    fun reschedule() {
        launch {
            refreshAll()
            AlarmListenerHolder.alarmListener(alarms)
        }
    }

    suspend fun cancelAll() {
        AlarmListenerHolder.alarmListener(emptyList())
    }
}
