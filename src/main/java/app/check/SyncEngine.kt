package app.check

import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.SyncDataRequest
import app.api.SyncDataResponse
import app.list.base.logInfo
import app.util.nowMillis
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Most rows pushed in one request, and most rows the server sends back in one answer.
 */
const val SYNC_LIMIT = 100

/**
 * Tables sync only while someone is signed in and the sync switch is on.
 */
fun canSyncFlow(userRepo: UserRepository, settingRepo: SettingsStore): Flow<Boolean> =
    combine(userRepo.loggedIn, settingRepo.syncEnabled.flow) { loggedIn, enabled -> loggedIn && enabled }

/**
 * One sync pass of a table: pushes the rows changed since their last push, marks the accepted ones
 * pushed, writes the server's newer rows and applies its deletes. Every row this install holds is
 * listed with its update time, so the server sends only what is missing or newer here.
 * currentList, when given, is the page's copy of the rows and is patched in place before
 * onRefreshUI runs. Returns true when another pass is needed: the server has more to send, or a
 * full batch was pushed and more rows may wait.
 */
suspend fun <T : AlarmRecord> syncData(
    label: String,
    userId: String,
    token: String,
    repository: CleanRepository<T>,
    entityClz: KClass<T>,
    anchor: Int?,
    currentList: List<T>?,
    onRefreshUI: () -> Unit,
    appxCall: suspend (SyncDataRequest<T>, Long, Int) -> SyncDataResponse<T>,
): Boolean {
    val unsynced = repository.getUnsynced(userId, anchor, SYNC_LIMIT)
    // Deleted rows are left out, so the server does not repeat their deletes on every pass.
    val optimizes = repository.getUpdatedAfter(userId, 0L, anchor)
        .filter { it.isDelete == 0 }
        .associate { it.id to it.updateTime }
    val lastPullTime = repository.getLatestPulled(userId, anchor)?.pullTime ?: 0L
    logInfo("$label ${entityClz.simpleName} 推送 ${unsynced.size} 条, 本地 ${optimizes.size} 条")
    val response = appxCall(SyncDataRequest(unsynced, optimizes, SYNC_LIMIT), lastPullTime, SYNC_LIMIT)

    // A row edited again after it was sent keeps its new updateTime and stays unsynced.
    val acceptedIds = response.acceptedIds.orEmpty()
    if (acceptedIds.isNotEmpty()) {
        val sentTimes = unsynced.associate { it.id to it.updateTime }
        val pushed = repository.findByIds(acceptedIds).filter { it.updateTime == sentTimes[it.id] }
        pushed.forEach { it.pushTime = it.updateTime }
        repository.updateEntities(pushed)
    }

    // Pulled rows count as pushed, so they are not sent back.
    val patches = response.patchDataList.orEmpty()
    if (patches.isNotEmpty()) {
        val pullTime = nowMillis()
        patches.forEach {
            it.pushTime = it.updateTime
            it.pullTime = pullTime
        }
        repository.upsertAll(patches)
    }

    val deleteIds = response.deleteDataList.orEmpty().mapNotNull { it.id }
    if (deleteIds.isNotEmpty()) repository.markDeletedByIds(deleteIds)

    logInfo("$label 接受 ${acceptedIds.size} 条, 拉取 ${patches.size} 条, 删除 ${deleteIds.size} 条")
    if (patches.isNotEmpty() || deleteIds.isNotEmpty()) {
        @Suppress("UNCHECKED_CAST")
        (currentList as? MutableList<T>)?.let { list ->
            patches.forEach { patch ->
                val index = list.indexOfFirst { it.id == patch.id }
                when {
                    patch.isDelete != 0 -> if (index >= 0) list.removeAt(index)
                    index >= 0 -> list[index] = patch
                    else -> list.add(patch)
                }
            }
            list.removeAll { it.id in deleteIds }
        }
        onRefreshUI()
    }
    return response.tryAgain == true || unsynced.size >= SYNC_LIMIT
}

/**
 * Runs one background sync of a table. A failure is logged rather than thrown, so the background
 * loop keeps waiting for the next signal; the page is refreshed then, because rows written before
 * the failure are already stored.
 */
suspend fun <T> syncJob(
    label: String,
    currentList: List<T>?,
    refreshUI: () -> Unit,
    block: suspend (List<T>?) -> Unit,
) {
    try {
        block(currentList)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logInfo("$label 后台同步失败: ${e.message}")
        refreshUI()
    }
}
