/*
 * Holds the app's persistent settings, each as a DataStoreState built from this store as coroutine
 * scope, a default value, the value's Kotlin class and a string key. The store implements
 * CoroutineScope by handing out a MainScope's context, so work the states launch runs in that
 * scope.
 */
package app.alarm

import app.api.RemoteConfigContent
import app.util.DataStoreState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

class SettingsStore : CoroutineScope {

    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so one failing child does not cancel
     * the others.
     */
    private val scope = MainScope()

    /**
     * Lets this object be passed as the scope argument to every DataStoreState field.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    val selectedTabKey = DataStoreState(this, "Check", String::class, "KEY_MAIN_SELECTED_TAB")

    val showCheckItem = DataStoreState(this, true, Boolean::class, "KEY_SHOW_CHECK_ITEM")

    val showArchiveItem = DataStoreState(this, true, Boolean::class, "KEY_SHOW_ARCHIVE_ITEM")

    val sortByModifyTime = DataStoreState(this, false, Boolean::class, "KEY_SORT_BY_MODIFY_TIME")

    val syncEnabled = DataStoreState(this, true, Boolean::class, "KEY_SYNC_ENABLE")

    val syncFileEnabled = DataStoreState(this, true, Boolean::class, "KEY_SYNC_FILE_ENABLE")

    val syncFileDefault = DataStoreState(this, false, Boolean::class, "KEY_SYNC_FILE_ENABLE")

    val originalImageEnabled = DataStoreState(this, false, Boolean::class, "KEY_ORIGINAL_IMAGE_ENABLE")

    val importTimeStamp = DataStoreState(this, 0L, Long::class, "KEY_IMPORT_TIME_STAMP")

    val versionCode = DataStoreState(this, 0, Int::class, "KEY_VERSION_CODE")

    val mainOpenCount = DataStoreState(this, 0, Int::class, "KEY_MAIN_OPEN_COUNT")

    val neverRequestMarket = DataStoreState(this, false, Boolean::class, "KEY_NEVER_REQUEST_MARKET")

    /**
     * Unlike the primitive settings, this default is a fresh RemoteConfigContent object, stored
     * with RemoteConfigContent::class as its type.
     */
    val remoteConfig = DataStoreState(
        this,
        RemoteConfigContent(),
        RemoteConfigContent::class,
        "KEY_REMOTE_CONFIG_CONTENT"
    )

}
