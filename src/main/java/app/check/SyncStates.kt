package app.check

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.alarm.SettingsStore
import app.alarm.UserRepository
import kotlinx.coroutines.flow.combine

/**
 * Compose views of the sync gates: tables sync while canSyncFlow holds; files sync only when the
 * file-sync switch is on as well. Both read false until the flows first answer.
 */
object SyncStates {

    @Composable
    fun syncState(userRepo: UserRepository, settingRepo: SettingsStore): State<Boolean> =
        remember(userRepo, settingRepo) { canSyncFlow(userRepo, settingRepo) }.collectAsState(false)

    @Composable
    fun syncFileState(userRepo: UserRepository, settingRepo: SettingsStore): State<Boolean> =
        remember(userRepo, settingRepo) {
            combine(canSyncFlow(userRepo, settingRepo), settingRepo.syncFileEnabled.flow) { canSync, fileEnabled ->
                canSync && fileEnabled
            }
        }.collectAsState(false)
}
