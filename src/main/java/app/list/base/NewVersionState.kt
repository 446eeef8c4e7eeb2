/*
 * Drives an upgrade prompt. request publishes the version details as upgradeLog, sets loading, and
 * waits for the user's answer on resultChannel.
 */
package app.list.base

import androidx.compose.runtime.mutableStateOf
import app.api.VersionInfo
import com.prileza.check.list.domain.model.UpgradeLogModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class NewVersionState(
    val popupState: RouteComposableRegistry,
) {
    val upgradeLog = mutableStateOf<UpgradeLogModel?>(null)
    val loading = mutableStateOf(false)
    /**
     * Created with no replay or buffer, so an emit with no active collector is dropped. An answer
     * reaches request only if it is emitted while request is waiting.
     */
    val resultChannel = MutableSharedFlow<Boolean?>()
    suspend fun request(versionInfo: VersionInfo): Boolean? {
        // Missing title, date or content become empty strings.
        val upgradeLogModel = UpgradeLogModel(
            version = versionInfo.title.orEmpty(),
            date = versionInfo.date.orEmpty(),
            content = versionInfo.content.orEmpty(),
        )
        upgradeLog.value = upgradeLogModel
        loading.value = true
        try {
            return resultChannel.first()
        } finally {
            // Runs on a normal return and on cancellation alike, so loading does not stay true.
            loading.value = false
        }
    }
}
