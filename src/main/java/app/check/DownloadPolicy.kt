package app.check

import app.alarm.SettingsStore
import app.alarm.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Files download only where they sync: a signed-in account with sync and file sync on. */
object DownloadPolicy {
    fun canDownload(userRepo: UserRepository, settingRepo: SettingsStore): Flow<Boolean> =
        combine(canSyncFlow(userRepo, settingRepo), settingRepo.syncFileEnabled.flow) { canSync, fileEnabled ->
            canSync && fileEnabled
        }
}
