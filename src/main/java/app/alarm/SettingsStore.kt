package app.alarm

import app.api.RemoteConfigContent
import app.util.DataStoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

class SettingsStore : CoroutineScope {

    /**
     * MainScope uses a SupervisorJob on Dispatchers.Main, so one failing settings coroutine does
     * not cancel the others.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    val selectedTabKey = DataStoreState(this, "Check", String::class, "KEY_MAIN_SELECTED_TAB")

    val syncEnabled = DataStoreState(this, true, Boolean::class, "KEY_SYNC_ENABLE")

    val syncFileEnabled = DataStoreState(this, true, Boolean::class, "KEY_SYNC_FILE_ENABLE")

    val syncFileDefault = DataStoreState(this, false, Boolean::class, "KEY_SYNC_FILE_ENABLE")

    val remoteConfig = DataStoreState(
        this,
        RemoteConfigContent(),
        RemoteConfigContent::class,
        "KEY_REMOTE_CONFIG_CONTENT"
    )

}
