/*
 * Runs data syncs for one record type one at a time behind a mutex. send re-runs doSyncData while
 * it returns true, then runs the actions queued by post. startBackgroundSync waits on a one-slot
 * channel, and on each signal it cancels the previous job and starts syncJob, whose callback calls
 * send when canSync's first value is true. trySend puts a timestamp into that channel when syncing
 * is allowed.
 */
package app.check

import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.SyncDataRequest
import app.api.SyncDataResponse
import app.list.base.logInfo
import app.util.nowMillis
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SyncChannel<T : AlarmRecord>(
    private val label: String,
    private val userRepo: UserRepository,
    private val settingRepo: SettingsStore,
    private val syncRepo: CleanRepository<T>,
    private val entityClz: KClass<T>,
    private val anchor: Int?,
    private val currentList: List<T>?,
    private val refreshUI: () -> Unit,
    private val appxCall: suspend (SyncDataRequest<T>, Long, Int) -> SyncDataResponse<T>
) : CoroutineScope by MainScope() {

    private val canSync      = canSyncFlow(userRepo, settingRepo)
    private val userFlow     = userRepo.userInfo
    private val userIdFlow   = userFlow.map { u -> u?.userId }
    private val tokenFlow    = userFlow.map { u -> u?.loginInfo }

    /**
     * Capacity one: trySend fails instead of waiting when a signal is already buffered, so a burst
     * of signals becomes one.
     */
    private val signalChannel = Channel<Long>(1)

    private val mutex = Mutex()
    /**
     * post adds under mutex and suspends while a send holds it, so an action posted during a sync
     * waits for the next send.
     */
    private val pendingActions = mutableListOf<() -> Unit>()

    private fun runPendingActions() {
        pendingActions.forEach { it() }
        pendingActions.clear()
    }

    suspend fun post(action: () -> Unit) {
        mutex.withLock {
            pendingActions.add(action)
        }
    }

    /**
     * Returns false without syncing when sync is off or user id or login info is null; otherwise
     * returns the result of syncData.
     */
    private suspend fun doSyncData(currentList: List<T>?): Boolean {
        if (!canSync.first()) return false
        val userId = userIdFlow.first() ?: return false
        val token = tokenFlow.first() ?: return false
        return syncData(
            label,
            userId,
            token,
            repository = syncRepo,
            entityClz = entityClz,
            anchor = anchor,
            currentList = currentList,
            onRefreshUI = refreshUI,

            appxCall = appxCall,
        )
    }

    // doSyncData 返回 true 时重复同步
    private suspend fun handleDoSyncData(currentList: List<T>?) {
        // Each true result starts another full sync with the same list, with no depth limit.
        if (doSyncData(currentList)) handleDoSyncData(currentList)
    }

    suspend fun send(
        currentList: List<T>? = this.currentList
    ) {
        mutex.withLock {
            // The sync and pending actions run to the end even if the caller is cancelled, such as
            // a background job replaced by a newer signal.
            withContext(NonCancellable) {
                logInfo("$label 进行数据同步 doSyncData === start")
                // 下面所有的耗时同步操作，例如doSyncData
                handleDoSyncData(currentList)
                logInfo("$label 进行数据同步 doSyncData === end")
                runPendingActions()
            }
        }
    }

    fun startBackgroundSync() {

        logInfo("$label 开启后台同步 -> startBackgroundSync")

        launch(Dispatchers.IO) {
            var job: Job? = null
            // Waits for the first signal, so nothing syncs until trySend is called.
            signalChannel.receive()
            while (true) {
                job?.cancel()

                job = launch(Dispatchers.IO) {
                    syncJob(label, currentList, refreshUI) {
                        if (canSync.first()) send(it)
                    }
                }

                signalChannel.receive()
            }
        }
    }

    fun trySend() {
        // Blocks the calling thread until canSyncFlow emits its first value.
        runBlocking {
            if(canSyncFlow(userRepo, settingRepo).first()){
                logInfo("$label 尝试进行同步 -> trySend")
                signalChannel.trySend(nowMillis())
            }
        }
    }

}
